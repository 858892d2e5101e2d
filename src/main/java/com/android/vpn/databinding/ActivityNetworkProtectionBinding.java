/*
 * Gives typed access to the four required child views of the R.layout.activity_network_protection
 * hierarchy, whose root must be a LinearLayout. The inflate overloads build the hierarchy and pass
 * it to bind. bind looks up each view by id and constructs the binding, or throws a
 * NullPointerException naming the first id it cannot find.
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
import com.android.vpn.views.CheckboxField;
import com.android.vpn.views.SettingsField;

public final class ActivityNetworkProtectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingsField alwaysOn;

  /**
   * Declared as plain View, so any view class carrying R.id.always_on_divider satisfies the
   * lookup.
   */
  @NonNull
  public final View alwaysOnDivider;

  @NonNull
  public final CheckboxField killswitch;

  @NonNull
  public final CheckboxField localNetwork;

  public ActivityNetworkProtectionBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsField alwaysOn, @NonNull View alwaysOnDivider,
      @NonNull CheckboxField killswitch, @NonNull CheckboxField localNetwork) {
    this.rootView = rootView;
    this.alwaysOn = alwaysOn;
    this.alwaysOnDivider = alwaysOnDivider;
    this.killswitch = killswitch;
    this.localNetwork = localNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_network_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkProtectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.always_on;
      SettingsField alwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOn == null) {
        break missingId;
      }

      id = R.id.always_on_divider;
      View alwaysOnDivider = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnDivider == null) {
        break missingId;
      }

      id = R.id.killswitch;
      CheckboxField killswitch = ViewBindings.findChildViewById(rootView, id);
      if (killswitch == null) {
        break missingId;
      }

      id = R.id.local_network;
      CheckboxField localNetwork = ViewBindings.findChildViewById(rootView, id);
      if (localNetwork == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or a ClassCastException is thrown.
      return new ActivityNetworkProtectionBinding((LinearLayout) rootView, alwaysOn,
          alwaysOnDivider, killswitch, localNetwork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
