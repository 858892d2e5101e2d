/*
 * Binds the multihop connection view layout. Under a LinearLayout root it holds entry and exit
 * flag images, top and bottom vector images, a country name label, a quick-connect label, a star
 * ImageButton and six AppButtons: add favorite, close, connect, default, delete and server icon.
 * inflate builds the view tree and passes it to bind. bind looks up all thirteen children in
 * alphabetical ID order and builds the binding only if every one is found. The constructor stores
 * the references without checks, so code that calls it directly must supply non-null views itself.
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

public final class MultihopConnectionViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton addFavoriteButton;

  @NonNull
  public final ImageView bottomVector;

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

  /**
   * The entry and exit flags are separate ImageViews. This class only holds the references and
   * sets no images.
   */
  @NonNull
  public final ImageView entryFlag;

  @NonNull
  public final ImageView exitFlag;

  @NonNull
  public final AppTextView quickConnectLabel;

  @NonNull
  public final AppButton serverIcon;

  /**
   * An ImageButton, unlike the other buttons in this binding, which are all AppButtons.
   */
  @NonNull
  public final ImageButton starIcon;

  @NonNull
  public final ImageView topVector;

  /**
   * Arguments must follow this order. Several parameters share a type (six AppButtons, four
   * ImageViews, two AppTextViews), so swapped arguments still compile but put views in the wrong
   * fields.
   */
  public MultihopConnectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton addFavoriteButton, @NonNull ImageView bottomVector,
      @NonNull AppButton closeButton, @NonNull AppButton connectButton,
      @NonNull AppTextView countryName, @NonNull AppButton defaultButton,
      @NonNull AppButton deleteButton, @NonNull ImageView entryFlag, @NonNull ImageView exitFlag,
      @NonNull AppTextView quickConnectLabel, @NonNull AppButton serverIcon,
      @NonNull ImageButton starIcon, @NonNull ImageView topVector) {
    this.rootView = rootView;
    this.addFavoriteButton = addFavoriteButton;
    this.bottomVector = bottomVector;
    this.closeButton = closeButton;
    this.connectButton = connectButton;
    this.countryName = countryName;
    this.defaultButton = defaultButton;
    this.deleteButton = deleteButton;
    this.entryFlag = entryFlag;
    this.exitFlag = exitFlag;
    this.quickConnectLabel = quickConnectLabel;
    this.serverIcon = serverIcon;
    this.starIcon = starIcon;
    this.topVector = topVector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultihopConnectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultihopConnectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. With attachToRoot false the returned view is the
    // layout's own root, which bind then casts. A later attach needs a non-null parent.
    View root = inflater.inflate(R.layout.multihop_connection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultihopConnectionViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // With thirteen lookups, the id variable is what identifies the failure. For example, if the
    // layout lacks connect_button and star_icon, the break happens at connect_button, star_icon is
    // never searched, and only connect_button is named.
    missingId: {
      id = R.id.add_favorite_button;
      AppButton addFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteButton == null) {
        break missingId;
      }

      id = R.id.bottom_vector;
      ImageView bottomVector = ViewBindings.findChildViewById(rootView, id);
      if (bottomVector == null) {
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

      id = R.id.entry_flag;
      ImageView entryFlag = ViewBindings.findChildViewById(rootView, id);
      if (entryFlag == null) {
        break missingId;
      }

      id = R.id.exit_flag;
      ImageView exitFlag = ViewBindings.findChildViewById(rootView, id);
      if (exitFlag == null) {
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

      id = R.id.star_icon;
      ImageButton starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.top_vector;
      ImageView topVector = ViewBindings.findChildViewById(rootView, id);
      if (topVector == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top-level view is not a LinearLayout. The
      // arguments here follow the constructor's order, so each local goes to the field of the same
      // name.
      return new MultihopConnectionViewBinding((LinearLayout) rootView, addFavoriteButton,
          bottomVector, closeButton, connectButton, countryName, defaultButton, deleteButton,
          entryFlag, exitFlag, quickConnectLabel, serverIcon, starIcon, topVector);
    }
    // getResourceName maps the ID left in id to its resource name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
