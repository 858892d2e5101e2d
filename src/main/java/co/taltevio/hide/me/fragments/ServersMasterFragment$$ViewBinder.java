/*
 * Binds the search screen's views onto a ServersMasterFragment and wires two buttons. The back
 * button is tied to close and the sort button to openSortView, through listener objects that get
 * both this unbinder and the target. unbind clears the six view fields, detaches both click
 * listeners and drops the button references. Calling unbind a second time throws.
 */
package co.taltevio.hide.me.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.CustomSearchView;
import co.taltevio.hide.me.views.SegmentedControl;

import unnamed.BackButtonListener;
import unnamed.SortButtonListener;

public class ServersMasterFragment$$ViewBinder<T extends ServersMasterFragment> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends ServersMasterFragment> implements Unbinder
    {
        public T target;
        /**
         * The button views are kept here, not on the target, so unbind can remove their listeners.
         */
        public View backButtonView;
        public View sortButtonView;

        public InnerUnbinder(T target, Finder finder, final Object source)
        {
            this.target = target;

            target.segmentedControl = finder.findRequiredViewAsType(source, R.id.segment, "field 'segmentedControl'", SegmentedControl.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
            target.sortByLabel = finder.findRequiredViewAsType(source, R.id.sort_by_label, "field 'sortByLabel'", TextView.class);
            target.sortByValue = finder.findRequiredViewAsType(source, R.id.sort_by_value, "field 'sortByValue'", TextView.class);
            target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", CustomSearchView.class);
            target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
            // The "method 'close'" text only names the bound handler in the error raised when the
            // view is absent.
            backButtonView = finder.findRequiredView(source, R.id.backButton, "method 'close'");
            // The listener receives both this unbinder and the target.
            backButtonView.setOnClickListener(new BackButtonListener(this, target));

            sortButtonView = finder.findRequiredView(source, R.id.sort_button, "method 'openSortView'");
            sortButtonView.setOnClickListener(new SortButtonListener(this, target));
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.segmentedControl = null;
            target.viewPager = null;
            target.sortByLabel = null;
            target.sortByValue = null;
            target.searchView = null;
            target.actionBarTitle = null;

            // Listeners are removed before the views are dropped, so that a later click cannot
            // reach a fragment whose bindings are cleared.
            backButtonView.setOnClickListener(null);
            backButtonView = null;

            sortButtonView.setOnClickListener(null);
            sortButtonView = null;

            // Nulling target last is what makes the next unbind call fail at the check above.
            this.target = null;
        }
    }
}
