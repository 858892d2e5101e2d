/*
 * Binds the dialog_credentials_info layout: a NestedScrollView root holding one positive button, a
 * title, an image, a button container and three message views, two of them HTMLTextView. Control
 * flows from inflate to bind, or straight into bind for an existing tree. bind requires all seven
 * ids and gives up at the first one missing, throwing a NullPointerException that carries that
 * id's resource name.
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
import com.android.vpn.views.HTMLTextView;

public final class DialogCredentialsInfoBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppButton btnPositive;

  @NonNull
  public final AppTextView firstMessage;

  @NonNull
  public final HTMLTextView infoMessage;

  @NonNull
  public final HTMLTextView lastMessage;

  @NonNull
  public final LinearLayout modalButtonContainer;

  @NonNull
  public final ImageView modalImage;

  @NonNull
  public final AppTextView modalTitle;

  /**
   * Assigns the root and seven children as given, without checks; bind is the path that guarantees
   * each one is present.
   */
  public DialogCredentialsInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull AppButton btnPositive, @NonNull AppTextView firstMessage,
      @NonNull HTMLTextView infoMessage, @NonNull HTMLTextView lastMessage,
      @NonNull LinearLayout modalButtonContainer, @NonNull ImageView modalImage,
      @NonNull AppTextView modalTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.firstMessage = firstMessage;
    this.infoMessage = infoMessage;
    this.lastMessage = lastMessage;
    this.modalButtonContainer = modalButtonContainer;
    this.modalImage = modalImage;
    this.modalTitle = modalTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCredentialsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: parent is null and attachToParent is false, so the addView
    // branch cannot run.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCredentialsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to
    // parent while leaving the tree unattached until the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_credentials_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks a newly inflated tree the same way as one passed in from outside.
    return bind(root);
  }

  @NonNull
  public static DialogCredentialsInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in field order from btn_positive to modal_title; with first_message and
    // modal_image both gone, id is still first_message when the break happens.
    missingId: {
      id = R.id.btn_positive;
      AppButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.first_message;
      AppTextView firstMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstMessage == null) {
        break missingId;
      }

      id = R.id.info_message;
      HTMLTextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.last_message;
      HTMLTextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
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

      id = R.id.modal_title;
      AppTextView modalTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalTitle == null) {
        break missingId;
      }

      // The cast to NestedScrollView comes last, so a root of the wrong type throws
      // ClassCastException only after all children are found.
      return new DialogCredentialsInfoBinding((NestedScrollView) rootView, btnPositive,
          firstMessage, infoMessage, lastMessage, modalButtonContainer, modalImage, modalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
