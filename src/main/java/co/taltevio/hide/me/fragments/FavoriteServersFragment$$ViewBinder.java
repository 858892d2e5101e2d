/*
 * Extends the server list binder with one more view, addFavoritesView, bound after the parent's
 * fields and nulled after the parent unbinds.
 */
package co.taltevio.hide.me.fragments;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

public class FavoriteServersFragment$$ViewBinder<T extends FavoriteServersFragment> extends ServersBaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FavoriteServersFragment> extends ServersBaseFragment$$ViewBinder.InnerUnbinder<T> {
    public InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.addFavoritesView = finder.findRequiredViewAsType(source, R.id.addFavoritesView, "field 'addFavoritesView'", RelativeLayout.class);
    }

    @Override public void unbind() {
      // The target is copied to a local before super.unbind, so the field clear below does not
      // depend on what the parent leaves in this.target.
      T target = this.target;

      super.unbind();

      target.addFavoritesView = null;
    }
  }
}
