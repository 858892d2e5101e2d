/*
 * Binds the dialog_agree_and_continue layout, whose root is a NestedScrollView, to six typed child
 * views: two buttons, their container, an image, a message and a title. The inflate overloads
 * create the tree and route it through bind, and bind can also be used on its own on a tree
 * inflated elsewhere. Both paths require all six ids and throw a NullPointerException naming the
 * first one absent. Apart from getRoot, the resulting object only holds references.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class DialogAgreeAndContinueBinding implements ViewBinding {
  /**
   * Root stored as a NestedScrollView; bind casts the view it receives to this type.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppButton btnNegative;

  @NonNull
  public final AppButton btnPositive;

  @NonNull
  public final LinearLayout modalButtonContainer;

  @NonNull
  public final ImageView modalImage;

  @NonNull
  public final AppTextView modalMessage;

  @NonNull
  public final AppTextView modalTitle;

  public DialogAgreeAndContinueBinding(@NonNull NestedScrollView rootView,
      @NonNull AppButton btnNegative, @NonNull AppButton btnPositive,
      @NonNull LinearLayout modalButtonContainer, @NonNull ImageView modalImage,
      @NonNull AppTextView modalMessage, @NonNull AppTextView modalTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.modalButtonContainer = modalButtonContainer;
    this.modalImage = modalImage;
    this.modalMessage = modalMessage;
    this.modalTitle = modalTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreeAndContinueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and the caller
    // attaches it later, if at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreeAndContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so parent must be non-null when it is
    // true; false leaves the tree detached.
    View root = inflater.inflate(R.layout.dialog_agree_and_continue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreeAndContinueBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // btn_negative is tried first, so if both buttons are missing the error names btn_negative.
      id = R.id.btn_negative;
      AppButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.modal_button_container;
      LinearLayout modalButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalButtonContainer == null) {
        break missingId;
      }

      id = R.id.modal_image;
      ImageView modalImage = ViewBindings.findChildViewById(rootView, id);
      if (modalImage == null) {
        break missingId;
      }

      id = R.id.modal_message;
      AppTextView modalMessage = ViewBindings.findChildViewById(rootView, id);
      if (modalMessage == null) {
        break missingId;
      }

      id = R.id.modal_title;
      AppTextView modalTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalTitle == null) {
        break missingId;
      }

      // All six lookups succeeded; a root whose type is not NestedScrollView still fails on this
      // cast.
      return new DialogAgreeAndContinueBinding((NestedScrollView) rootView, btnNegative, btnPositive,
          modalButtonContainer, modalImage, modalMessage, modalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
