/*
 * Binds the add-custom-server layout, a LinearLayout root with two labels, three buttons and two
 * EditText inputs for a display name and a hostname. Callers get it through inflate, or through
 * bind on an existing view. bind looks up the seven children by id in order and builds the binding
 * only when all of them are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

/**
* {@link ViewBinding} implementation for {@code R.layout.add_custom_server_view}
*/
public final class AddCustomServerViewBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final AppTextView addCustomLocationLabel;

  @NonNull public final AppButton addLocation;

  @NonNull public final AppButton cancelButton;

  @NonNull public final AppButton closeButton;

  @NonNull public final AppTextView customLocationLabel;

  @NonNull public final EditText displayName;

  @NonNull public final EditText hostname;

  /**
   * Takes views that are already resolved and stores them unchecked; bind is the path that
   * verifies each one exists.
   */
  public AddCustomServerViewBinding(@NonNull LinearLayout root,
      @NonNull AppTextView addCustomLocationLabel, @NonNull AppButton addLocation,
      @NonNull AppButton cancelButton, @NonNull AppButton closeButton,
      @NonNull AppTextView customLocationLabel, @NonNull EditText displayName,
      @NonNull EditText hostname) {
    this.root = root;
    this.addCustomLocationLabel = addCustomLocationLabel;
    this.addLocation = addLocation;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.customLocationLabel = customLocationLabel;
    this.displayName = displayName;
    this.hostname = hostname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddCustomServerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCustomServerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching gives the root layout params for that container while
    // keeping the returned view the layout root; the addView below attaches it when requested and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.add_custom_server_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCustomServerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.addCustomLocationLabel;
      AppTextView addCustomLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (addCustomLocationLabel == null) {
        break missingId;
      }

      id = R.id.addLocation;
      AppButton addLocation = ViewBindings.findChildViewById(rootView, id);
      if (addLocation == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customLocationLabel;
      AppTextView customLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (customLocationLabel == null) {
        break missingId;
      }

      id = R.id.displayName;
      EditText displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.hostname;
      // hostname is the last lookup, so it is reported only when all earlier views were found.
      EditText hostname = ViewBindings.findChildViewById(rootView, id);
      if (hostname == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the bound view has another type.
      return new AddCustomServerViewBinding((LinearLayout) rootView, addCustomLocationLabel,
          addLocation, cancelButton, closeButton, customLocationLabel, displayName, hostname);
    }
    // getResourceName turns the numeric id into its package-qualified name, so a failed
    // displayName lookup produces a message ending in that resource's id/displayName name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
