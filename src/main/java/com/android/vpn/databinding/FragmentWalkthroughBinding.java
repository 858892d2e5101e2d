/*
 * Binds the walkthrough page layout: a title, a description, an icon image and an optional wide
 * icon image under a LinearLayout root. inflate builds the view tree and passes it to bind. bind
 * requires the first three children and throws naming the first one it cannot find, but it looks
 * up the wide icon without a check. Code using this binding must test wideIconTextView for null
 * before it uses it.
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
import com.android.vpn.views.AppTextView;

public final class FragmentWalkthroughBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView descriptionTextView;

  @NonNull
  public final ImageView iconTextView;

  @NonNull
  public final AppTextView titleTextView;

  /**
   * Null whenever the bound layout has no view with the wide_icon_text_view ID. Unlike the other
   * children, its absence is not an error.
   */
  @Nullable
  public final ImageView wideIconTextView;

  public FragmentWalkthroughBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView descriptionTextView, @NonNull ImageView iconTextView,
      @NonNull AppTextView titleTextView, @Nullable ImageView wideIconTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconTextView = iconTextView;
    this.titleTextView = titleTextView;
    this.wideIconTextView = wideIconTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's own root. If
    // attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.fragment_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalkthroughBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // The three required views are checked in order, and when the block is left id holds the one
    // that was missing.
    missingId: {
      id = R.id.description_text_view;
      AppTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.icon_text_view;
      ImageView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.wide_icon_text_view;
      // There is no null check, and the result goes straight to the constructor. A missing wide
      // icon gives a binding with a null field rather than an exception.
      ImageView wideIconTextView = ViewBindings.findChildViewById(rootView, id);

      // The root cast requires the layout's top-level view to be a LinearLayout; otherwise it
      // throws ClassCastException.
      return new FragmentWalkthroughBinding((LinearLayout) rootView, descriptionTextView,
          iconTextView, titleTextView, wideIconTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
