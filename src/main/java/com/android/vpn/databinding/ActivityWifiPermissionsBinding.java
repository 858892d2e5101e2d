/*
 * Binds the Wi-Fi permissions layout, a LinearLayout root with a logo image and three button and
 * status-text pairs for notifications, permissions and a service. Both inflate overloads end in
 * bind. bind resolves the seven children by id in a fixed order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

/**
* {@link ViewBinding} implementation for {@code R.layout.activity_wifi_permissions}
*/
public final class ActivityWifiPermissionsBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final ImageView logoIcon;

  @NonNull public final AppButton notificationButton;

  @NonNull public final AppTextView notificationStatus;

  @NonNull public final AppButton permissionButton;

  @NonNull public final AppTextView permissionStatus;

  @NonNull public final AppButton serviceButton;

  @NonNull public final AppTextView serviceStatus;

  /**
   * Assigns the fields without checking them; a binding built here directly lacks bind's check
   * that every view was found.
   */
  public ActivityWifiPermissionsBinding(@NonNull LinearLayout root, @NonNull ImageView logoIcon,
      @NonNull AppButton notificationButton, @NonNull AppTextView notificationStatus,
      @NonNull AppButton permissionButton, @NonNull AppTextView permissionStatus,
      @NonNull AppButton serviceButton, @NonNull AppTextView serviceStatus) {
    this.root = root;
    this.logoIcon = logoIcon;
    this.notificationButton = notificationButton;
    this.notificationStatus = notificationStatus;
    this.permissionButton = permissionButton;
    this.permissionStatus = permissionStatus;
    this.serviceButton = serviceButton;
    this.serviceStatus = serviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWifiPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout root rather than
    // parent; the addView below then attaches it, and a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.activity_wifi_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiPermissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.logo_icon;
      // findChildViewById searches the root's descendants and yields null when the id is absent,
      // which sends control to the error after the block.
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.notification_button;
      AppButton notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.notification_status;
      AppTextView notificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatus == null) {
        break missingId;
      }

      id = R.id.permission_button;
      AppButton permissionButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      id = R.id.permission_status;
      AppTextView permissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (permissionStatus == null) {
        break missingId;
      }

      id = R.id.service_button;
      AppButton serviceButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      id = R.id.service_status;
      AppTextView serviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }

      // Reached only after all seven lookups found their views.
      return new ActivityWifiPermissionsBinding((LinearLayout) rootView, logoIcon,
          notificationButton, notificationStatus, permissionButton, permissionStatus,
          serviceButton, serviceStatus);
    }
    // id still holds the lookup that failed; with notification_status and service_button both
    // missing, the message names notification_status because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
