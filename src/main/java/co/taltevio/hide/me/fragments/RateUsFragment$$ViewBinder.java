/*
 * Assigns the rate and close buttons of a RateUsFragment from views found by id in the source. The
 * returned InnerUnbinder sets both fields back to null on unbind.
 */
package co.taltevio.hide.me.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class RateUsFragment$$ViewBinder<T extends RateUsFragment> implements ViewBinder<T> {
    @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends RateUsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.buttonRate = finder.findRequiredView(source, R.id.button_rate, "field 'buttonRate'");
      target.buttonClose = finder.findRequiredView(source, R.id.button_close, "field 'buttonClose'");
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so unbinding twice fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.buttonRate = null;
      target.buttonClose = null;

      this.target = null;
    }
  }
}
