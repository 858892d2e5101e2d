/*
 * Gives typed access to the views of the view_item_swipable_text layout. inflate builds the view
 * tree from the layout resource, can add it to a parent, and passes the root to bind. bind looks
 * up the delete button and the address text by id and stores them with the root. If a child is
 * missing, binding stops with a NullPointerException that names the id, so every field of a
 * returned instance is set.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.adapters.items.SwipableTextViewItem;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class ViewItemSwipableTextBinding implements ViewBinding {
  @NonNull
  public final SwipableTextViewItem rootView;

  @NonNull
  public final AppButton deleteButton;

  @NonNull
  public final AppTextView ipAddressText;

  /**
   * Stores the given references as they are, so changes made through the fields act directly on
   * the inflated views.
   */
  public ViewItemSwipableTextBinding(@NonNull SwipableTextViewItem rootView,
      @NonNull AppButton deleteButton, @NonNull AppTextView ipAddressText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.ipAddressText = ipAddressText;
  }

  @Override
  @NonNull
  public SwipableTextViewItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemSwipableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemSwipableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while still
    // returning the layout root, which bind needs. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_swipable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemSwipableTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first child not found. For
    // example, a missing ip_address_text puts that name in the exception message.
    missingId: {
      id = R.id.delete_button;
      AppButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.ip_address_text;
      AppTextView ipAddressText = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a SwipableTextViewItem.
      return new ViewItemSwipableTextBinding((SwipableTextViewItem) rootView, deleteButton,
          ipAddressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
