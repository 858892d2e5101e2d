/*
 * Holds typed references to the sixteen child views of the dialog_set_credentials layout. For each
 * of username, email, password and confirm password there is a LinearLayout, an AppTextView and an
 * AppEditText, plus a title, a cancel button, a save button and the LinearLayout holding the
 * buttons. inflate builds the tree and passes it to bind. bind looks up every child in a fixed
 * order and constructs the holder only when all of them are present. Callers then read and wire
 * the public fields directly, and the class keeps no other state.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppEditText;
import com.android.vpn.views.AppTextView;

public final class DialogSetCredentialsBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so the whole form can scroll when it is taller than the space
   * the dialog gets.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppButton btnCancel;

  @NonNull
  public final AppButton btnSave;

  @NonNull
  public final AppEditText confirmPasswordEditText;

  @NonNull
  public final LinearLayout confirmPasswordLayout;

  @NonNull
  public final AppTextView confirmPasswordTextView;

  @NonNull
  public final AppTextView dialogTitle;

  @NonNull
  public final AppEditText emailEditText;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final AppTextView emailTextView;

  @NonNull
  public final LinearLayout modalButtonContainer;

  @NonNull
  public final AppEditText passwordEditText;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final AppTextView passwordTextView;

  @NonNull
  public final AppEditText usernameEditText;

  @NonNull
  public final LinearLayout usernameLayout;

  @NonNull
  public final AppTextView usernameTextView;

  /**
   * Takes views that are already resolved; calling this directly skips bind's presence checks, so
   * callers must supply non-null views of the declared types.
   */
  public DialogSetCredentialsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppButton btnCancel, @NonNull AppButton btnSave,
      @NonNull AppEditText confirmPasswordEditText, @NonNull LinearLayout confirmPasswordLayout,
      @NonNull AppTextView confirmPasswordTextView, @NonNull AppTextView dialogTitle,
      @NonNull AppEditText emailEditText, @NonNull LinearLayout emailLayout,
      @NonNull AppTextView emailTextView, @NonNull LinearLayout modalButtonContainer,
      @NonNull AppEditText passwordEditText, @NonNull LinearLayout passwordLayout,
      @NonNull AppTextView passwordTextView, @NonNull AppEditText usernameEditText,
      @NonNull LinearLayout usernameLayout, @NonNull AppTextView usernameTextView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.confirmPasswordTextView = confirmPasswordTextView;
    this.dialogTitle = dialogTitle;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.emailTextView = emailTextView;
    this.modalButtonContainer = modalButtonContainer;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.passwordTextView = passwordTextView;
    this.usernameEditText = usernameEditText;
    this.usernameLayout = usernameLayout;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false keeps the layout root as the return value, and
    // any attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_set_credentials, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers that pass true must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetCredentialsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks straight to the throw below, with id still holding the ID just
    // tried. The message therefore names the first absent view in this order: with both btn_save
    // and usernameEditText missing, it reports btn_save.
    missingId: {
      // Resource IDs such as btn_cancel and modal_button_container differ from the field names,
      // and error messages show these resource names.
      id = R.id.btn_cancel;
      AppButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      AppEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLayout;
      LinearLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.confirmPasswordTextView;
      AppTextView confirmPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextView == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      AppEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      AppTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.modal_button_container;
      LinearLayout modalButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalButtonContainer == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      AppTextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      AppEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      LinearLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      AppTextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root type throws
      // ClassCastException even after every lookup succeeds.
      return new DialogSetCredentialsBinding((NestedScrollView) rootView, btnCancel, btnSave,
          confirmPasswordEditText, confirmPasswordLayout, confirmPasswordTextView, dialogTitle,
          emailEditText, emailLayout, emailTextView, modalButtonContainer, passwordEditText,
          passwordLayout, passwordTextView, usernameEditText, usernameLayout, usernameTextView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, but a layout that does not match this
    // class fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
