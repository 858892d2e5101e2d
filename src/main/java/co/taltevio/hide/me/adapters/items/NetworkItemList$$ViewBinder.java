/*
 * Assigns the three view fields of a NetworkItemList to views found by id in the given source, and
 * sets them back to null on unbind. bind hands the work to an InnerUnbinder, whose constructor
 * does the lookups and keeps the target for the later clearing.
 */
package co.taltevio.hide.me.adapters.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class NetworkItemList$$ViewBinder<T extends NetworkItemList> implements ViewBinder<T> {
    @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends NetworkItemList> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is told the field it fills, so ButterKnife can name that field when a required
      // view is not found.
      target.mServerFlag = finder.findRequiredViewAsType(source, R.id.image_view, "field 'mServerFlag'", ImageView.class);
      target.mServerDisplayName = finder.findRequiredViewAsType(source, R.id.display_name, "field 'mServerDisplayName'", TextView.class);
      target.mLayout = finder.findRequiredView(source, R.id.root_view, "field 'mLayout'");
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so a second unbind on the same binding fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mServerFlag = null;
      target.mServerDisplayName = null;
      target.mLayout = null;

      this.target = null;
    }
  }
}
