/*
 * Binds the dialog_restore_purchase layout. Its NestedScrollView root holds cancel and save
 * buttons, a button container, a title, a text view, a username view, and two password groups,
 * each with an edit field, a text label and a LinearLayout. inflate builds the tree and passes it
 * to bind. bind finds all twelve children by id, stopping with a NullPointerException at the first
 * one missing, and only then casts the root and builds a binding with final fields. Reading or
 * changing what the views show is left to the code holding the binding.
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

public final class DialogRestorePurchaseBinding implements ViewBinding {
  /**
   * Root of the layout, kept under its concrete NestedScrollView type so callers get that type
   * without a cast.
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
  public final LinearLayout modalButtonContainer;

  @NonNull
  public final AppEditText passwordEditText;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final AppTextView passwordTextView;

  @NonNull
  public final AppTextView text;

  @NonNull
  public final AppTextView usernameField;

  /**
   * Stores the root and twelve children unchanged; the non-null annotations are not enforced here,
   * so a direct caller must pass views that were actually found.
   */
  public DialogRestorePurchaseBinding(@NonNull NestedScrollView rootView,
      @NonNull AppButton btnCancel, @NonNull AppButton btnSave,
      @NonNull AppEditText confirmPasswordEditText, @NonNull LinearLayout confirmPasswordLayout,
      @NonNull AppTextView confirmPasswordTextView, @NonNull AppTextView dialogTitle,
      @NonNull LinearLayout modalButtonContainer, @NonNull AppEditText passwordEditText,
      @NonNull LinearLayout passwordLayout, @NonNull AppTextView passwordTextView,
      @NonNull AppTextView text, @NonNull AppTextView usernameField) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.confirmPasswordTextView = confirmPasswordTextView;
    this.dialogTitle = dialogTitle;
    this.modalButtonContainer = modalButtonContainer;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.passwordTextView = passwordTextView;
    this.text = text;
    this.usernameField = usernameField;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the layout; attachToParent decides the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_restore_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever path built the tree, bind validates all twelve ids before a binding exists.
    return bind(root);
  }

  @NonNull
  public static DialogRestorePurchaseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    // The block ends only by the return inside it or by a break, so the lines after it run only
    // for a missing view, and id then holds that view's id.
    missingId: {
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

      // When both password fields are absent, confirmPasswordEditText is checked before
      // passwordEditText, so the error names the confirm field.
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

      id = R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.usernameField;
      AppTextView usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      // Reached only with all twelve views found; the root cast can still throw ClassCastException
      // if the view given to bind is not a NestedScrollView.
      return new DialogRestorePurchaseBinding((NestedScrollView) rootView, btnCancel, btnSave,
          confirmPasswordEditText, confirmPasswordLayout, confirmPasswordTextView, dialogTitle,
          modalButtonContainer, passwordEditText, passwordLayout, passwordTextView, text,
          usernameField);
    }
    // Builds the message from the resource name of the stored id, in package:type/entry form,
    // ending in id/usernameField if that view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
