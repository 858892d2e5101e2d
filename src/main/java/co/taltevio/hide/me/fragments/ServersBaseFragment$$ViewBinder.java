/*
 * Binds the three views of a server-list fragment (the expandable list, the progress indicator and
 * the empty-list text) from a layout source onto the fragment's public fields. bind creates an
 * InnerUnbinder whose constructor does the lookups; its unbind nulls the same fields. Calling
 * unbind a second time throws.
 */
package co.taltevio.hide.me.fragments;

import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class ServersBaseFragment$$ViewBinder<T extends ServersBaseFragment> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ServersBaseFragment> implements Unbinder
    {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;

            // Each required lookup fails if the id is absent or, for the typed calls, the view has
            // another class; the quoted string only names the field in that error.
            target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ExpandableListView.class);
            target.mProgressBar = finder.findRequiredView(source, R.id.loading_progress,"field 'mProgressBar'");
            target.mEmptyList = finder.findRequiredViewAsType(source, R.id.empty_list, "field 'mEmptyList'", TextView.class);
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails here instead of
            // clearing fields that a later binding may have filled.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mList = null;
            target.mProgressBar = null;
            target.mEmptyList = null;

            this.target = null;
        }
    }
}
