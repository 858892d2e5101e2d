/*
 * Extends the SortView binder for PerAppSortView: the parent unbinder binds the shared sort
 * fields, and this one adds the two icon text views. unbind lets the parent clear its fields first
 * and then nulls the icons here.
 */
package co.taltevio.hide.me.views;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

@SuppressWarnings("unchecked")
public class PerAppSortView$$ViewBinder<T extends PerAppSortView> extends SortView$$ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PerAppSortView> extends SortView$$ViewBinder.InnerUnbinder<T> {
        public InnerUnbinder(final T target, final Finder finder, final Object source) {
            // The superclass binds the inherited SortView fields before the two icons are looked
            // up.
            super(target, finder, source);

            target.firstIcon = finder.findRequiredViewAsType(source, R.id.first_icon, "field 'firstIcon'", TextView.class);
            target.secondIcon = finder.findRequiredViewAsType(source, R.id.second_icon, "field 'secondIcon'", TextView.class);
        }

        @Override
        public void unbind() {
            // Read into a local before super.unbind runs, so the icons can still be cleared
            // afterwards.
            final T target = this.target;
            super.unbind();

            target.firstIcon = null;
            target.secondIcon = null;
        }
    }
}
