/*
 * Binds a header layout whose root is itself the only view, an AppTextView, so no child lookups
 * take place.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ViewItemHeaderBinding implements ViewBinding {
  @NonNull
  public final AppTextView rootView;

  /**
   * The same object as rootView, because the layout's root is the header text view.
   */
  @NonNull
  public final AppTextView notificationsHeader;

  public ViewItemHeaderBinding(@NonNull AppTextView rootView,
      @NonNull AppTextView notificationsHeader) {
    this.rootView = rootView;
    this.notificationsHeader = notificationsHeader;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemHeaderBinding bind(@NonNull View rootView) {
    // No lookup dereferences rootView in this method. Without this check, a null root would pass
    // the casts and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppTextView throws ClassCastException here.
    AppTextView notificationsHeader = (AppTextView) rootView;

    return new ViewItemHeaderBinding((AppTextView) rootView, notificationsHeader);
  }
}
