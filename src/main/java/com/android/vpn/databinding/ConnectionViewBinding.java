/*
 * Binds the connection_view layout to typed fields. The inflate overloads build the view tree from
 * that layout and hand it to bind, which looks up twelve child views by id and stores them,
 * together with the LinearLayout root, in one object with final fields. Callers either inflate a
 * fresh tree or call bind on a tree they already hold. On both paths a missing child ends in a
 * NullPointerException naming its id, so a binding with gaps is never returned.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class ConnectionViewBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind gets it by casting the view it was given, so it is that same
   * view and not one of its children.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton addFavoriteButton;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final AppButton connectButton;

  @NonNull
  public final AppTextView countryName;

  @NonNull
  public final AppButton defaultButton;

  @NonNull
  public final AppButton deleteButton;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final AppTextView p2p;

  @NonNull
  public final AppTextView quickConnectLabel;

  @NonNull
  public final AppButton serverIcon;

  @NonNull
  public final View spacer;

  @NonNull
  public final ImageButton starIcon;

  /**
   * Takes views that are already found and checks nothing itself, so the non-null promise of the
   * fields rests on bind or on whoever calls this directly.
   */
  public ConnectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton addFavoriteButton, @NonNull AppButton closeButton,
      @NonNull AppButton connectButton, @NonNull AppTextView countryName,
      @NonNull AppButton defaultButton, @NonNull AppButton deleteButton, @NonNull ImageView flag,
      @NonNull AppTextView p2p, @NonNull AppTextView quickConnectLabel,
      @NonNull AppButton serverIcon, @NonNull View spacer, @NonNull ImageButton starIcon) {
    this.rootView = rootView;
    this.addFavoriteButton = addFavoriteButton;
    this.closeButton = closeButton;
    this.connectButton = connectButton;
    this.countryName = countryName;
    this.defaultButton = defaultButton;
    this.deleteButton = deleteButton;
    this.flag = flag;
    this.p2p = p2p;
    this.quickConnectLabel = quickConnectLabel;
    this.serverIcon = serverIcon;
    this.spacer = spacer;
    this.starIcon = starIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent there is no container to take layout params from,
    // and attachToParent false keeps the addView branch from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params for that parent
    // without adding it; the add happens below only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.connection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated tree goes through bind, so a layout lacking any of the twelve ids
    // fails here.
    return bind(root);
  }

  @NonNull
  public static ConnectionViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    // Ids are checked in a fixed order and id keeps the last one tried, so with both close_button
    // and flag missing the message names close_button, the earlier of the two.
    missingId: {
      id = R.id.add_favorite_button;
      AppButton addFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.connect_button;
      AppButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.country_name;
      AppTextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.default_button;
      AppButton defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.p2p;
      AppTextView p2p = ViewBindings.findChildViewById(rootView, id);
      if (p2p == null) {
        break missingId;
      }

      id = R.id.quick_connect_label;
      AppTextView quickConnectLabel = ViewBindings.findChildViewById(rootView, id);
      if (quickConnectLabel == null) {
        break missingId;
      }

      id = R.id.server_icon;
      AppButton serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.star_icon;
      ImageButton starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      // The root is not cast until this point, so a root that is not a LinearLayout throws
      // ClassCastException even when every child was found.
      return new ConnectionViewBinding((LinearLayout) rootView, addFavoriteButton, closeButton,
          connectButton, countryName, defaultButton, deleteButton, flag, p2p, quickConnectLabel,
          serverIcon, spacer, starIcon);
    }
    // Only reached through a break; getResourceName turns the int id into its package:type/entry
    // name, ending in id/star_icon when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
