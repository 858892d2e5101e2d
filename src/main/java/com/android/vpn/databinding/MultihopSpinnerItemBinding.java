/*
 * Gives typed access to the three child views of the multihop_spinner_item layout, whose root is a
 * LinearLayout. The inflate overloads create the layout and pass its root to bind, which looks up
 * each child by id and throws a NullPointerException naming the first one it cannot find.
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

public final class MultihopSpinnerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppTextView serverName;

  public MultihopSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView description, @NonNull ImageView imageView,
      @NonNull AppTextView serverName) {
    this.rootView = rootView;
    this.description = description;
    this.imageView = imageView;
    this.serverName = serverName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultihopSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultihopSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is always inflated detached, so the returned view is the item root. Attaching, if
    // asked for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.multihop_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultihopSpinnerItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order description, image_view, server_name. The first absent view leaves
    // the block with id still set to it, so only that one is reported even if later ones are also
    // missing.
    missingId: {
      id = R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.server_name;
      AppTextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout, even
      // after all three children were found.
      return new MultihopSpinnerItemBinding((LinearLayout) rootView, description, imageView,
          serverName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
