/*
 * Inflates or wraps the server_list_view layout and holds typed references to its views for
 * callers to read. Both inflate overloads build the view tree from the layout resource and hand it
 * to bind. bind looks up each child by id, casts the root to RelativeLayout and calls the
 * constructor. Lookup stops at the first id that is absent, and bind then throws with that id's
 * resource name, so bind never builds a binding with a null view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class ServerListViewBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind passes the same RelativeLayout here and to rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTextView activeIcon;

  @NonNull
  public final AppButton arrow;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final LinearLayout end;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppTextView ping;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as root in any binding made by bind, filled from the local cast of the passed
   * view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTextView serverName;

  @NonNull
  public final ImageButton starIcon;

  @NonNull
  public final ImageView tenG;

  @NonNull
  public final AppTextView yellowNotice;

  /**
   * Stores the views as given with no checks; only bind guarantees that none of them is null.
   */
  public ServerListViewBinding(@NonNull RelativeLayout root, @NonNull AppTextView activeIcon,
      @NonNull AppButton arrow, @NonNull AppTextView description, @NonNull LinearLayout end,
      @NonNull ImageView imageView, @NonNull AppTextView ping, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rootView, @NonNull AppTextView serverName,
      @NonNull ImageButton starIcon, @NonNull ImageView tenG, @NonNull AppTextView yellowNotice) {
    this.root = root;
    this.activeIcon = activeIcon;
    this.arrow = arrow;
    this.description = description;
    this.end = end;
    this.imageView = imageView;
    this.ping = ping;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.serverName = serverName;
    this.starIcon = starIcon;
    this.tenG = tenG;
    this.yellowNotice = yellowNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ServerListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root is built without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that fit it; attaching
    // is left to the explicit addView below.
    View root = inflater.inflate(R.layout.server_list_view, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup first records its id, and a null result breaks out to the throw after this
    // block. The exception therefore names the first missing view in lookup order; for example, if
    // arrow is missing, id still holds R.id.arrow when the block is left.
    missingId: {
      id = R.id.active_icon;
      AppTextView activeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activeIcon == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.end;
      LinearLayout end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ping;
      AppTextView ping = ViewBindings.findChildViewById(rootView, id);
      if (ping == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casts the passed view itself. A root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.server_name;
      AppTextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.star_icon;
      ImageButton starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.tenG;
      ImageView tenG = ViewBindings.findChildViewById(rootView, id);
      if (tenG == null) {
        break missingId;
      }

      id = R.id.yellowNotice;
      AppTextView yellowNotice = ViewBindings.findChildViewById(rootView, id);
      if (yellowNotice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the passed view fills both the root and rootView
      // slots.
      return new ServerListViewBinding((RelativeLayout) rootView, activeIcon, arrow, description,
          end, imageView, ping, progressBar, root, serverName, starIcon, tenG, yellowNotice);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
