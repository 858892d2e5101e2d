/*
 * Holds typed references to the child views of the multihop_server_item layout so callers need no
 * findViewById calls of their own. Either inflate overload creates the layout and hands its root
 * to bind. bind looks up eleven child views by id and throws a NullPointerException naming the
 * first one that is missing. The resulting object is immutable: every field is final and set once
 * in the constructor, and the root RelativeLayout is stored twice, as root and as rootView.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class MultihopServerItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTextView activeIcon;

  @NonNull
  public final AppTextView arrow;

  @NonNull
  public final AppTextView entryDescription;

  @NonNull
  public final ImageView entryImageView;

  @NonNull
  public final LinearLayout entryLayout;

  @NonNull
  public final AppTextView entryName;

  @NonNull
  public final AppTextView exitDescription;

  @NonNull
  public final ImageView exitImageView;

  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final AppTextView exitName;

  /**
   * When built by bind this is the same RelativeLayout instance as root, so changes made through
   * either field affect one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton starIcon;

  public MultihopServerItemBinding(@NonNull RelativeLayout root,
      @NonNull AppTextView activeIcon, @NonNull AppTextView arrow,
      @NonNull AppTextView entryDescription, @NonNull ImageView entryImageView,
      @NonNull LinearLayout entryLayout, @NonNull AppTextView entryName,
      @NonNull AppTextView exitDescription, @NonNull ImageView exitImageView,
      @NonNull LinearLayout exitLayout, @NonNull AppTextView exitName,
      @NonNull RelativeLayout rootView, @NonNull ImageButton starIcon) {
    this.root = root;
    this.activeIcon = activeIcon;
    this.arrow = arrow;
    this.entryDescription = entryDescription;
    this.entryImageView = entryImageView;
    this.entryLayout = entryLayout;
    this.entryName = entryName;
    this.exitDescription = exitDescription;
    this.exitImageView = exitImageView;
    this.exitLayout = exitLayout;
    this.exitName = exitName;
    this.rootView = rootView;
    this.starIcon = starIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultihopServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; callers must add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultihopServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the item root rather than the parent;
    // parent is still passed so it can supply layout params. When attachToParent is true, parent
    // must be non-null, since it is dereferenced on the next line.
    View root = inflater.inflate(R.layout.multihop_server_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultihopServerItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup below sets id first and breaks out of this block when its view is absent. The
    // code after the block therefore runs only on a missing view, with id naming that view, and
    // the block returns only when all eleven views are found.
    missingId: {
      id = R.id.active_icon;
      AppTextView activeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activeIcon == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppTextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.entry_description;
      AppTextView entryDescription = ViewBindings.findChildViewById(rootView, id);
      if (entryDescription == null) {
        break missingId;
      }

      id = R.id.entry_image_view;
      ImageView entryImageView = ViewBindings.findChildViewById(rootView, id);
      if (entryImageView == null) {
        break missingId;
      }

      id = R.id.entryLayout;
      LinearLayout entryLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryLayout == null) {
        break missingId;
      }

      id = R.id.entry_name;
      AppTextView entryName = ViewBindings.findChildViewById(rootView, id);
      if (entryName == null) {
        break missingId;
      }

      id = R.id.exit_description;
      AppTextView exitDescription = ViewBindings.findChildViewById(rootView, id);
      if (exitDescription == null) {
        break missingId;
      }

      id = R.id.exit_image_view;
      ImageView exitImageView = ViewBindings.findChildViewById(rootView, id);
      if (exitImageView == null) {
        break missingId;
      }

      id = R.id.exitLayout;
      LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      id = R.id.exit_name;
      AppTextView exitName = ViewBindings.findChildViewById(rootView, id);
      if (exitName == null) {
        break missingId;
      }

      // The cast throws ClassCastException before star_icon is looked up if the inflated root is
      // not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.star_icon;
      ImageButton starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      return new MultihopServerItemBinding((RelativeLayout) rootView, activeIcon, arrow,
          entryDescription, entryImageView, entryLayout, entryName, exitDescription, exitImageView,
          exitLayout, exitName, rootLayout, starIcon);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which ends in
    // id/star_icon when the star button is absent, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
