/*
 * Binds the upgrade header layout: a RelativeLayout with the id layoutRoot, holding an
 * HTMLTextView and an upgrade button. It inflates directly into the supplied parent and binds that
 * parent, so rootView is the caller's container and layoutRoot is found as a descendant of it.
 * bind checks the three views in order and reports the first missing one by resource name.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.HTMLTextView;

public final class UpgradeHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final HTMLTextView text;

  @NonNull
  public final AppButton upgradeButton;

  public UpgradeHeaderBinding(@NonNull View rootView, @NonNull RelativeLayout layoutRoot,
      @NonNull HTMLTextView text, @NonNull AppButton upgradeButton) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.text = text;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front since parent is the binding root; without it there is nothing to attach to
    // or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so they already live under parent
    // when bind searches it.
    inflater.inflate(R.layout.upgrade_header, parent);
    return bind(parent);
  }

  @NonNull
  public static UpgradeHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.layoutRoot;
      RelativeLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.text;
      HTMLTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      AppButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new UpgradeHeaderBinding(rootView, layoutRoot, text, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
