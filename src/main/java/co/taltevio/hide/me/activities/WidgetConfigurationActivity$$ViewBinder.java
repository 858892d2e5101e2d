/*
 * Binds WidgetConfigurationActivity's title view and attaches a close listener to the back button,
 * after the base binder has bound its own views; unbind clears these after the base unbind.
 */
package co.taltevio.hide.me.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

import unnamed.WidgetConfigurationCloseClickListener;

public class WidgetConfigurationActivity$$ViewBinder<T extends WidgetConfigurationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends WidgetConfigurationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public View closeView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      View view;
      (view = finder.findRequiredView(source, R.id.backButton, "method 'close'")).setOnClickListener(new WidgetConfigurationCloseClickListener(this, target));
      // Held only so unbind can remove the listener; it is null after the first unbind, so a
      // second unbind would fail.
      closeView = view;
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind so the clearing below does not depend on this.target
      // afterwards.
      T target = this.target;

      super.unbind();

      target.actionBarTitle = null;

      closeView.setOnClickListener(null);
      closeView = null;
    }
  }
}
