/*
 * Adds SelectedNetworksActivity's root RelativeLayout to the list activity's view binding. The
 * InnerUnbinder constructor lets the parent bind first and then looks up R.id.root, and unbind
 * reverses both steps.
 */
package co.taltevio.hide.me.activities;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.select.AListActivity$$ViewBinder;

public class SelectedNetworksActivity$$ViewBinder<T extends SelectedNetworksActivity> extends AListActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectedNetworksActivity> extends AListActivity$$ViewBinder.InnerUnbinder<T> {
    public InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override public void unbind() {
      // The target is read into a local before the parent unbind runs, so root can still be
      // cleared afterwards.
      T target = this.target;
      super.unbind();
      target.root = null;
    }
  }
}
