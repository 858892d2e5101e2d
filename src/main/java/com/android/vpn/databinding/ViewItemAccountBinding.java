/*
 * Binds the account list item layout: a root LinearLayout with a title view and a description
 * view. inflate loads R.layout.view_item_account and calls bind, which looks up both text views by
 * id and casts the root. The root is stored twice. rootLayout is what getRoot returns, and
 * rootView holds the same object.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ViewItemAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppTextView descriptionView;

  /**
   * The same object as rootLayout. bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView titleView;

  public ViewItemAccountBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppTextView descriptionView, @NonNull LinearLayout rootView,
      @NonNull AppTextView titleView) {
    this.rootLayout = rootLayout;
    this.descriptionView = descriptionView;
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout's root. Attaching happens
    // below, and only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A missing description_view or title_view breaks out with id still set to that view's id,
    // which feeds the error message.
    missingId: {
      id = R.id.description_view;
      AppTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // Casting here means a root that is not a LinearLayout throws ClassCastException, once
      // description_view has already been checked.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title_view;
      AppTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewItemAccountBinding((LinearLayout) rootView, descriptionView, rootView1, titleView
          );
    }
    // Builds the error message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
