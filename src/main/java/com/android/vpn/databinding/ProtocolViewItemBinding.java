/*
 * Binds the protocol_view_item layout, a LinearLayout root with a protocol text view and an
 * upgrade button. bind looks up the two children by id, throwing a NullPointerException that names
 * the first one missing. It stores the root in both root and rootView, and getRoot returns the
 * root field.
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

public final class ProtocolViewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView protocolText;

  /**
   * Set by bind to the same LinearLayout as root, not to a child view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton upgradeButton;

  public ProtocolViewItemBinding(@NonNull LinearLayout root,
      @NonNull AppTextView protocolText, @NonNull LinearLayout rootView,
      @NonNull AppButton upgradeButton) {
    this.root = root;
    this.protocolText = protocolText;
    this.rootView = rootView;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProtocolViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtocolViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.protocol_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtocolViewItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.protocolText;
      AppTextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      // Because the cast sits between the two lookups, a root of the wrong type throws
      // ClassCastException after protocolText is found but before upgradeButton is sought.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.upgradeButton;
      AppButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new ProtocolViewItemBinding((LinearLayout) rootView, protocolText, rootLayout,
          upgradeButton);
    }
    // id still holds the lookup that failed, for example upgradeButton when only the button is
    // absent, and getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
