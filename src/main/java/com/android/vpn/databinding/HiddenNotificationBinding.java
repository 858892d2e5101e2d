/*
 * Wraps the hidden notification layout, whose top-level view is a LinearLayout and whose children
 * are not looked up. bind only checks the given view and casts it, and rootView and layout refer
 * to that same object.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;

public final class HiddenNotificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  public HiddenNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiddenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root. Attaching then happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.hidden_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiddenNotificationBinding bind(@NonNull View rootView) {
    // A null view is rejected here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is cast twice, so layout and rootView are always identical. A top-level view
    // that is not a LinearLayout throws ClassCastException here.
    LinearLayout layout = (LinearLayout) rootView;

    return new HiddenNotificationBinding((LinearLayout) rootView, layout);
  }
}
