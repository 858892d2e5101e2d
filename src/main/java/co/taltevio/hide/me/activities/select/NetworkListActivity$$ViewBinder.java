/*
 * Extends the list-screen binder with the search field. The constructor binds the parent's views
 * first and then searchView. unbind releases the parent's views first and then clears searchView.
 */
package co.taltevio.hide.me.activities.select;

import android.support.v7.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

public class NetworkListActivity$$ViewBinder<T extends NetworkListActivity> extends AListActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends NetworkListActivity> extends AListActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // A required lookup: if the layout lacks R.id.searchView or it is not a SearchView, binding
      // fails and the description names the field.
      target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    }

    @Override public void unbind() {
      // Copied into a local before super.unbind() so searchView can still be cleared through it
      // whatever the parent does with this.target.
      T target = this.target;

      super.unbind();

      target.searchView = null;
    }
  }
}
