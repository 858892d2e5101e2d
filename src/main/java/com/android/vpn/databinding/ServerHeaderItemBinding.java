/*
 * Binds the server_header_item layout, holding its RelativeLayout root and one AppTextView title.
 * bind needs only the title lookup, because headerView is the root itself. inflate follows the
 * same inflate-then-bind path as the other bindings.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ServerHeaderItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final AppTextView title;

  public ServerHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerView, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.server_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casts before the title lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing-id check.
      RelativeLayout headerView = (RelativeLayout) rootView;

      // The only id checked. If title is absent, id keeps R.id.title and the message below names
      // it.
      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ServerHeaderItemBinding((RelativeLayout) rootView, headerView, title);
    }
    // Resolves the id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
