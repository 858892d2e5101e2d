/*
 * Wraps the social-center layout in an object whose final fields hold its LinearLayout root and
 * eight child views: four SettingsField rows, an icon, two headers and an autocomplete input. Both
 * inflate overloads end in bind, and bind can also be called directly on a view that is already
 * inflated. bind looks up every child by id and calls the constructor only after all of them are
 * found. When a lookup fails, it throws a NullPointerException naming the missing id instead.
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
import com.android.vpn.views.AppAutoCompleteTextView;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.SettingsField;

/**
* {@link ViewBinding} implementation for {@code R.layout.activity_social_center}
*/
public final class ActivitySocialCenterBinding implements ViewBinding {
  /**
   * The layout's top-level view, also returned by getRoot; bind casts the view it is given to
   * LinearLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull public final LinearLayout root;

  @NonNull public final SettingsField discordField;

  @NonNull public final ImageView icon;

  @NonNull public final AppTextView joinHeader;

  @NonNull public final SettingsField redditField;

  @NonNull public final AppTextView searchHeader;

  @NonNull public final AppAutoCompleteTextView startPageInput;

  @NonNull public final SettingsField tiktokField;

  @NonNull public final SettingsField twitterField;

  /**
   * Stores the views as given, with no lookup or checks; only a binding built by bind has had each
   * view confirmed present in the layout.
   */
  public ActivitySocialCenterBinding(@NonNull LinearLayout root,
      @NonNull SettingsField discordField, @NonNull ImageView icon,
      @NonNull AppTextView joinHeader, @NonNull SettingsField redditField,
      @NonNull AppTextView searchHeader, @NonNull AppAutoCompleteTextView startPageInput,
      @NonNull SettingsField tiktokField, @NonNull SettingsField twitterField) {
    this.root = root;
    this.discordField = discordField;
    this.icon = icon;
    this.joinHeader = joinHeader;
    this.redditField = redditField;
    this.searchHeader = searchHeader;
    this.startPageInput = startPageInput;
    this.tiktokField = tiktokField;
    this.twitterField = twitterField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySocialCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater build layout params suited to parent
    // without attaching, so the call still returns the layout root for bind; attaching, when asked
    // for, happens below.
    View root = inflater.inflate(R.layout.activity_social_center, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.discord_field;
      // findChildViewById searches the root's descendants and returns null when no view has this
      // id.
      SettingsField discordField = ViewBindings.findChildViewById(rootView, id);
      if (discordField == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.join_header;
      AppTextView joinHeader = ViewBindings.findChildViewById(rootView, id);
      if (joinHeader == null) {
        break missingId;
      }

      id = R.id.reddit_field;
      SettingsField redditField = ViewBindings.findChildViewById(rootView, id);
      if (redditField == null) {
        break missingId;
      }

      id = R.id.search_header;
      AppTextView searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.start_page_input;
      AppAutoCompleteTextView startPageInput = ViewBindings.findChildViewById(rootView, id);
      if (startPageInput == null) {
        break missingId;
      }

      id = R.id.tiktok_field;
      SettingsField tiktokField = ViewBindings.findChildViewById(rootView, id);
      if (tiktokField == null) {
        break missingId;
      }

      id = R.id.twitter_field;
      SettingsField twitterField = ViewBindings.findChildViewById(rootView, id);
      if (twitterField == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivitySocialCenterBinding((LinearLayout) rootView, discordField, icon,
          joinHeader, redditField, searchHeader, startPageInput, tiktokField, twitterField);
    }
    // Lookups run in a fixed order, so when several views are missing the one checked first is
    // reported; for example, with both icon and reddit_field absent, the message names icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
