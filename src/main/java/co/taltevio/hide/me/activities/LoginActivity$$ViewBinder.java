/*
 * Binds the login screen's root view and fragment container to the activity after the parent
 * binder runs, and clears both fields on unbind. No click listeners are set, so unbind only nulls
 * fields.
 */
package co.taltevio.hide.me.activities;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each lookup fails if the id is missing from the layout, naming the field in its message.
      target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
      target.loginContainer = finder.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      // The target is read before super.unbind(), so the fields below are cleared through this
      // local.
      T target = this.target;
      super.unbind();

      target.mRootView = null;
      target.loginContainer = null;
    }
  }
}
