/*
 * Binds the inner button and progress bar of a ButtonWithProgress by id for ButterKnife and clears
 * both on unbind. Both lookups are required, so a layout without either id fails at bind time. A
 * second unbind throws because the target is already cleared.
 */
package co.taltevio.hide.me.views;

import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class ButtonWithProgress$$ViewBinder<T extends ButtonWithProgress> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ButtonWithProgress> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.button = finder.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
