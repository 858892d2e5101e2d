/*
 * Gives typed access to the autoconnect_option_dialog layout: a choose label and five buttons,
 * each looked up by id under a LinearLayout root. Both inflate methods end in bind, which either
 * returns a holder whose fields are all non-null or throws a NullPointerException naming the first
 * missing view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class AutoconnectOptionDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton askButton;

  @NonNull
  public final AppTextView chooseLabel;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final AppButton disableButton;

  @NonNull
  public final AppButton enableButton;

  @NonNull
  public final AppButton ignoreButton;

  /**
   * Stores the references as passed; only bind checks them.
   */
  public AutoconnectOptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton askButton, @NonNull AppTextView chooseLabel,
      @NonNull AppButton closeButton, @NonNull AppButton disableButton,
      @NonNull AppButton enableButton, @NonNull AppButton ignoreButton) {
    this.rootView = rootView;
    this.askButton = askButton;
    this.chooseLabel = chooseLabel;
    this.closeButton = closeButton;
    this.disableButton = disableButton;
    this.enableButton = enableButton;
    this.ignoreButton = ignoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoconnectOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoconnectOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so root stays the layout's own LinearLayout. When attaching is
    // requested it happens through addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.autoconnect_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoconnectOptionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order ask, choose label, close, disable, enable, ignore. id is
    // updated before each search, so after a break it names the first absent view, e.g.
    // R.id.close_button when only that button is missing.
    missingId: {
      id = R.id.ask_button;
      AppButton askButton = ViewBindings.findChildViewById(rootView, id);
      if (askButton == null) {
        break missingId;
      }

      id = R.id.choose_label;
      AppTextView chooseLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.disable_button;
      AppButton disableButton = ViewBindings.findChildViewById(rootView, id);
      if (disableButton == null) {
        break missingId;
      }

      id = R.id.enable_button;
      AppButton enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.ignore_button;
      AppButton ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new AutoconnectOptionDialogBinding((LinearLayout) rootView, askButton, chooseLabel,
          closeButton, disableButton, enableButton, ignoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
