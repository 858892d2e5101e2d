/*
 * Supplies typed access to the favorites_empty_view layout: a RelativeLayout root with a title and
 * an empty-message AppTextView. inflate creates the tree and delegates to bind. bind checks that
 * both children exist before building the holder; otherwise it throws, naming the first one that
 * is absent.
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

public final class FavoritesEmptyViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTextView emptyMessage;

  @NonNull
  public final AppTextView title;

  public FavoritesEmptyViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView emptyMessage, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, and false keeps the layout root as the inflated result.
    View root = inflater.inflate(R.layout.favorites_empty_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesEmptyViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_message;
      AppTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so a view with the same generic title ID
      // elsewhere in the window is never matched here.
      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a RelativeLayout; otherwise the cast throws.
      return new FavoritesEmptyViewBinding((RelativeLayout) rootView, emptyMessage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
