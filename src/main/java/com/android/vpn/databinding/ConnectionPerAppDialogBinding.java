/*
 * Gives typed access to the connection_per_app_dialog layout: a header, use and bypass image
 * buttons, an apply-to-all checkbox, and OK and Cancel buttons under a LinearLayout root. inflate
 * creates the views and hands them to bind. bind checks each required child in turn and throws a
 * NullPointerException naming the first one absent, so a holder it returns has no null fields.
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
import com.android.vpn.views.AppCheckBox;
import com.android.vpn.views.AppTextView;

public final class ConnectionPerAppDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCheckBox applyToAll;

  @NonNull
  public final ImageButton bypassButton;

  @NonNull
  public final AppButton cancelButton;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppButton okButton;

  @NonNull
  public final ImageButton useButton;

  /**
   * Assigns the arguments directly; no lookups or checks happen here.
   */
  public ConnectionPerAppDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCheckBox applyToAll, @NonNull ImageButton bypassButton,
      @NonNull AppButton cancelButton, @NonNull AppTextView header, @NonNull AppButton okButton,
      @NonNull ImageButton useButton) {
    this.rootView = rootView;
    this.applyToAll = applyToAll;
    this.bypassButton = bypassButton;
    this.cancelButton = cancelButton;
    this.header = header;
    this.okButton = okButton;
    this.useButton = useButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionPerAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionPerAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation so that root remains the inflated layout's own
    // view; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.connection_per_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionPerAppDialogBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so a break reports that view. Example: with
    // ok_button absent, the first four lookups succeed, the message names ok_button, and
    // use_button is never searched.
    missingId: {
      id = R.id.apply_to_all;
      AppCheckBox applyToAll = ViewBindings.findChildViewById(rootView, id);
      if (applyToAll == null) {
        break missingId;
      }

      id = R.id.bypass_button;
      ImageButton bypassButton = ViewBindings.findChildViewById(rootView, id);
      if (bypassButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.use_button;
      ImageButton useButton = ViewBindings.findChildViewById(rootView, id);
      if (useButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ConnectionPerAppDialogBinding((LinearLayout) rootView, applyToAll, bypassButton,
          cancelButton, header, okButton, useButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
