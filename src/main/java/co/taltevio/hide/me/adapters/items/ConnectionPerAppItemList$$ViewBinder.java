/*
 * Binds the description text view of a ConnectionPerAppItemList on top of the views its parent
 * binder already binds, and clears it again on unbind. bind only creates an InnerUnbinder, and
 * that constructor does the binding after the parent constructor has run.
 */
package co.taltevio.hide.me.adapters.items;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

public class ConnectionPerAppItemList$$ViewBinder<T extends ConnectionPerAppItemList> extends SocialShareItemList$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ConnectionPerAppItemList> extends SocialShareItemList$$ViewBinder.InnerUnbinder<T> {
        public InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        }

        @Override public void unbind() {
            // The target is cast into a local before the parent unbind runs, and that local is
            // what the later line uses to clear description.
            ConnectionPerAppItemList target = (ConnectionPerAppItemList) this.target;

            super.unbind();

            target.description = null;
        }
    }
}
