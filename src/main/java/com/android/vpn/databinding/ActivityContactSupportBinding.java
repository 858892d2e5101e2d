/*
 * Holds typed references to the contact support layout's root, its three text fields and its send
 * button. inflate inflates without attaching, adds the root to parent only when asked, and then
 * binds. bind looks each id up below the root in a fixed order and throws with the resource name
 * of the first one missing, so a returned binding never holds a null view.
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
import com.android.vpn.views.AppEditText;

/**
 * Binding for the contact support form: e-mail, subject and description fields and the send
 * button.
 */
public final class ActivityContactSupportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppEditText reportDescription;

  @NonNull
  public final AppEditText reportTitle;

  @NonNull
  public final AppButton sendButton;

  @NonNull
  public final AppEditText userEmail;

  public ActivityContactSupportBinding(@NonNull LinearLayout rootView,
      @NonNull AppEditText reportDescription, @NonNull AppEditText reportTitle,
      @NonNull AppButton sendButton, @NonNull AppEditText userEmail) {
    this.rootView = rootView;
    this.reportDescription = reportDescription;
    this.reportTitle = reportTitle;
    this.sendButton = sendButton;
    this.userEmail = userEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived, and the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params, and the root is
    // added by hand only when asked. attachToParent true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_contact_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactSupportBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The fields are checked in this order, so with both report fields missing,
      // report_description is the one named.
      id = R.id.report_description;
      AppEditText reportDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportDescription == null) {
        break missingId;
      }

      id = R.id.report_title;
      AppEditText reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.user_email;
      AppEditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails on this cast.
      return new ActivityContactSupportBinding((LinearLayout) rootView, reportDescription,
          reportTitle, sendButton, userEmail);
    }
    // The int id is turned back into its package:type/entry name, so the message shows which
    // layout view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
