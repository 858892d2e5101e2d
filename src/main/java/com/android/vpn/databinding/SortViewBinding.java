/*
 * Inflates or wraps the sort_view layout and exposes its LinearLayout root with the labels, icon
 * text views, image buttons, nested layouts and the apply and close buttons inside it. Callers
 * either inflate, which builds the tree from the layout resource and then binds it, or call bind
 * on an already inflated view. bind checks each child id in a fixed order and stops at the first
 * one that is absent, throwing with its resource name. Any binding bind returns therefore has
 * every field filled.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class SortViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppButton applyButton;

  @NonNull
  public final ImageButton availabilityButton;

  @NonNull
  public final AppTextView availabilityIcon;

  @NonNull
  public final LinearLayout availabilityLayout;

  @NonNull
  public final AppTextView byAvailabilityLabel;

  @NonNull
  public final AppTextView byCountryLabel;

  @NonNull
  public final AppTextView byPingLabel;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final ImageButton countryButton;

  @NonNull
  public final AppTextView firstIcon;

  @NonNull
  public final ImageButton pingButton;

  @NonNull
  public final LinearLayout pingLayout;

  @NonNull
  public final AppTextView secondIcon;

  @NonNull
  public final AppTextView sortLabel;

  /**
   * Assigns the views as given. Many parameters share a type (seven AppTextViews, three
   * ImageButtons), so the argument order in bind's constructor call must match this list, because
   * a swap would still compile.
   */
  public SortViewBinding(@NonNull LinearLayout root, @NonNull AppButton applyButton,
      @NonNull ImageButton availabilityButton, @NonNull AppTextView availabilityIcon,
      @NonNull LinearLayout availabilityLayout, @NonNull AppTextView byAvailabilityLabel,
      @NonNull AppTextView byCountryLabel, @NonNull AppTextView byPingLabel,
      @NonNull AppButton closeButton,
      @NonNull ImageButton countryButton, @NonNull AppTextView firstIcon,
      @NonNull ImageButton pingButton, @NonNull LinearLayout pingLayout,
      @NonNull AppTextView secondIcon, @NonNull AppTextView sortLabel) {
    this.root = root;
    this.applyButton = applyButton;
    this.availabilityButton = availabilityButton;
    this.availabilityIcon = availabilityIcon;
    this.availabilityLayout = availabilityLayout;
    this.byAvailabilityLabel = byAvailabilityLabel;
    this.byCountryLabel = byCountryLabel;
    this.byPingLabel = byPingLabel;
    this.closeButton = closeButton;
    this.countryButton = countryButton;
    this.firstIcon = firstIcon;
    this.pingButton = pingButton;
    this.pingLayout = pingLayout;
    this.secondIcon = secondIcon;
    this.sortLabel = sortLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SortViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.sort_view, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup records its id before searching, and a null result breaks out to the throw after
    // the block, so the exception names the first missing view in the order listed here.
    missingId: {
      id = R.id.apply_button;
      AppButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.availability_button;
      ImageButton availabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (availabilityButton == null) {
        break missingId;
      }

      id = R.id.availability_icon;
      AppTextView availabilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (availabilityIcon == null) {
        break missingId;
      }

      // This id and pingLayout below follow the layout's own spelling; renaming either in the
      // layout means changing the R.id reference here as well.
      id = R.id.availabilityLayout;
      LinearLayout availabilityLayout = ViewBindings.findChildViewById(rootView, id);
      if (availabilityLayout == null) {
        break missingId;
      }

      id = R.id.by_availability_label;
      AppTextView byAvailabilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (byAvailabilityLabel == null) {
        break missingId;
      }

      id = R.id.by_country_label;
      AppTextView byCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (byCountryLabel == null) {
        break missingId;
      }

      id = R.id.by_ping_label;
      AppTextView byPingLabel = ViewBindings.findChildViewById(rootView, id);
      if (byPingLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.country_button;
      ImageButton countryButton = ViewBindings.findChildViewById(rootView, id);
      if (countryButton == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppTextView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.ping_button;
      ImageButton pingButton = ViewBindings.findChildViewById(rootView, id);
      if (pingButton == null) {
        break missingId;
      }

      id = R.id.pingLayout;
      LinearLayout pingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pingLayout == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppTextView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.sort_label;
      AppTextView sortLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortLabel == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new SortViewBinding((LinearLayout) rootView, applyButton, availabilityButton,
          availabilityIcon, availabilityLayout, byAvailabilityLabel, byCountryLabel, byPingLabel,
          closeButton, countryButton, firstIcon, pingButton, pingLayout, secondIcon,
          sortLabel);
    }
    // id holds the lookup that failed. For example, if first_icon is the only missing view, every
    // earlier lookup succeeded and the message carries the resource name of R.id.first_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
