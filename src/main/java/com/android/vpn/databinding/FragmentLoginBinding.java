/*
 * Gives the login screen typed final fields: a LinearLayout root, a back ImageButton, two
 * AppEditText fields and three AppButtons. Both inflate overloads inflate R.layout.fragment_login
 * and hand the tree to bind. bind resolves the six children by ID in a fixed order. It either
 * builds the binding or throws a NullPointerException naming the first ID it could not find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppEditText;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * getRoot returns this view typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppButton forgotPasswordButton;

  @NonNull
  public final AppButton loginButton;

  @NonNull
  public final AppEditText loginPassword;

  @NonNull
  public final AppEditText loginUsername;

  @NonNull
  public final AppButton restoreButton;

  /**
   * Stores the references without checking them; bind passes only views whose lookups returned
   * non-null.
   */
  public FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull AppButton forgotPasswordButton, @NonNull AppButton loginButton,
      @NonNull AppEditText loginPassword, @NonNull AppEditText loginUsername,
      @NonNull AppButton restoreButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.loginPassword = loginPassword;
    this.loginUsername = loginUsername;
    this.restoreButton = restoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply LayoutParams for the root.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies LayoutParams during inflation. The root is added afterwards,
   * and only when attachToParent is true, which then requires a non-null parent. This keeps bind's
   * argument the layout root itself.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so a break out of missingId leaves it on the view that was
   * null. The first missing view is reported in this order: back_button, forgot_password_button,
   * login_button, login_password, login_username, restore_button.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      AppButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      AppButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_password;
      AppEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_username;
      AppEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.restore_button;
      AppButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout root to be a
      // LinearLayout and otherwise throws ClassCastException.
      return new FragmentLoginBinding((LinearLayout) rootView, backButton, forgotPasswordButton,
          loginButton, loginPassword, loginUsername, restoreButton);
    }
    // getResourceName converts the int ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
