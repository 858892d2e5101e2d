/*
 * Binds the server_child_item layout, whose root is a ServerChildItem with no child views exposed,
 * so the binding holds only that root.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;
import com.android.vpn.adapters.items.ServerChildItem;

public final class ServerChildItemBinding implements ViewBinding {
  @NonNull
  public final ServerChildItem rootView;

  public ServerChildItemBinding(@NonNull ServerChildItem rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ServerChildItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. The view is attached by hand, and attaching with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.server_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerChildItemBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only place a null root is
    // reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ServerChildItem.
    return new ServerChildItemBinding((ServerChildItem) rootView);
  }
}
