/*
 * Binds the image-and-text list item layout: a root LinearLayout with a description text, a
 * display name text and an image. inflate loads R.layout.view_item_image_text and passes the
 * result to bind. bind resolves the three children by id, fails at the first one missing, and
 * otherwise builds the binding. The root is kept in rootLayout, which getRoot returns, and the
 * same object is also stored in rootView.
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

public final class ViewItemImageTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppTextView displayName;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the same root view as rootLayout, filled by the cast in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  public ViewItemImageTextBinding(@NonNull LinearLayout rootLayout, @NonNull AppTextView description,
      @NonNull AppTextView displayName, @NonNull ImageView imageView, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.description = description;
    this.displayName = displayName;
    this.imageView = imageView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewItemImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_image_text, parent, false);
    // Attachment happens only after inflation and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemImageTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The three lookups run in the order description, display_name, image_view. If description is
    // found but display_name is not, the block exits with id set to R.id.display_name.
    missingId: {
      id = R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.display_name;
      AppTextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast after all three lookups, so only a fully matched layout whose root is not
      // a LinearLayout reaches a ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new ViewItemImageTextBinding((LinearLayout) rootView, description, displayName,
          imageView, root);
    }
    // Converts the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
