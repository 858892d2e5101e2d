/*
 * Binds LoginFragment's two text fields and two buttons from the inflated layout, and sets click
 * listeners on four views: login, restore, back and forgot password. The constructor does every
 * lookup. unbind nulls the four target fields, detaches all four listeners and clears its own view
 * references, and it throws if called a second time.
 */
package co.taltevio.hide.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.BackClickListener;
import unnamed.ForgotPasswordClickListener;
import unnamed.LoginClickListener;
import unnamed.RestoreClickListener;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    public T target;

    /**
     * Views are kept here so unbind can detach their listeners; back and forgot password have no
     * field on the target, while login and restore are held both here and on it.
     */
    public View loginButtonView;

    public View restoreButtonView;

    public View backButtonView;

    public View forgotPasswordButtonView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mLoginUsername = finder.findRequiredViewAsType(source, R.id.login_username, "field 'mLoginUsername'", EditText.class);
      target.mLoginPassword = finder.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", EditText.class);
      // The quoted text names the field and method tied to this view and appears in the error if
      // the id is missing.
      loginButtonView = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'tryLogin'");
      // castView returns the same view typed for the field, so one lookup serves both the field
      // and the listener.
      target.mLoginButton = finder.castView(loginButtonView, R.id.login_button, "field 'mLoginButton'");
      loginButtonView.setOnClickListener(new LoginClickListener(this, target));
      restoreButtonView = finder.findRequiredView(source, R.id.restore_button, "field 'restoreButton' and method 'onRestoreAccountClick'");
      target.restoreButton = finder.castView(restoreButtonView, R.id.restore_button, "field 'restoreButton'");
      restoreButtonView.setOnClickListener(new RestoreClickListener(this, target));
      // Needs only a listener, so the view is looked up without casting or storing it on the
      // target.
      backButtonView = finder.findRequiredView(source, R.id.back_button, "method 'goBack'");
      backButtonView.setOnClickListener(new BackClickListener(this, target));
      forgotPasswordButtonView = finder.findRequiredView(source, R.id.forgot_password_button, "method 'forgotPasswordClick'");
      forgotPasswordButtonView.setOnClickListener(new ForgotPasswordClickListener(this, target));
    }

    @Override public void unbind() {
      // target is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLoginUsername = null;
      target.mLoginPassword = null;
      target.mLoginButton = null;
      target.restoreButton = null;

      // Each listener was built with this unbinder and the target, so removing them stops the
      // views from holding the fragment.
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      restoreButtonView.setOnClickListener(null);
      restoreButtonView = null;
      backButtonView.setOnClickListener(null);
      backButtonView = null;
      forgotPasswordButtonView.setOnClickListener(null);
      forgotPasswordButtonView = null;

      this.target = null;
    }
  }
}
