/*
 * Gives one walkthrough page layout typed final fields: a LinearLayout root, two AppTextViews and
 * an ImageView. The inflate overloads inflate R.layout.fragment_second_walkthrough and pass the
 * tree to bind. bind resolves the three children by ID or throws a NullPointerException naming the
 * first one missing.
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

public final class FragmentSecondWalkthroughBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView descriptionTextView;

  /**
   * Holds an ImageView, not a text view. bind assigns the found view to an ImageView variable, so
   * a view of another type under icon_text_view fails there with ClassCastException.
   */
  @NonNull
  public final ImageView iconTextView;

  @NonNull
  public final AppTextView titleTextView;

  /**
   * Plain assignment of references that bind has already checked for null.
   */
  public FragmentSecondWalkthroughBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView descriptionTextView, @NonNull ImageView iconTextView,
      @NonNull AppTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconTextView = iconTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation, so bind always receives the layout root.
   * Passing attachToParent true requires parent to be non-null.
   */
  @NonNull
  public static FragmentSecondWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_second_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks description_text_view, icon_text_view and title_text_view in that order. id is set
   * before each lookup, so after a break the message names the first one that was null.
   */
  @NonNull
  public static FragmentSecondWalkthroughBinding bind(@NonNull View rootView) {
    int id;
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

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentSecondWalkthroughBinding((LinearLayout) rootView, descriptionTextView,
          iconTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
