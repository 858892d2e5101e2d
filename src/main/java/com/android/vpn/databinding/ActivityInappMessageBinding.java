/*
 * Binds the in-app message layout to a holder with its LinearLayout root, two AppButtons, an inner
 * LinearLayout container and an ImageView. inflate produces the tree from
 * R.layout.activity_inapp_message and passes its root to bind. bind resolves the four children in
 * the order closeButton, container, deleteButton, imageView. It stops at the first absent one and
 * throws NullPointerException with that ID's resource name.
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

public final class ActivityInappMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton closeButton;

  /**
   * A child found by ID, a separate object from rootView, which is what getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppButton deleteButton;

  @NonNull
  public final ImageView imageView;

  public ActivityInappMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton closeButton, @NonNull LinearLayout container,
      @NonNull AppButton deleteButton, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.deleteButton = deleteButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInappMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInappMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind gets the layout's own root; a
    // true attachToParent with a null parent throws NullPointerException here.
    View root = inflater.inflate(R.layout.activity_inapp_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInappMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving the block by break means id names exactly
    // the view that was null. For example, a layout with no deleteButton reports a name ending in
    // id/deleteButton, even though closeButton and container were found.
    missingId: {
      id = R.id.closeButton;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityInappMessageBinding((LinearLayout) rootView, closeButton, container,
          deleteButton, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
