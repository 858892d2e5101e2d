/*
 * Binds the view_item_text layout, whose root view is itself the text view that gets bound, so
 * bind needs no child lookup. inflate builds the tree and passes its root to bind.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ViewItemTextBinding implements ViewBinding {
  @NonNull
  public final AppTextView root;

  @NonNull
  public final AppTextView rootView;

  /**
   * bind passes the same view for both arguments, so root and rootView refer to one object.
   */
  public ViewItemTextBinding(@NonNull AppTextView root, @NonNull AppTextView rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return root;
  }

  @NonNull
  public static ViewItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params and
    // returns the root itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemTextBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check a null root would give a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an AppTextView.
    AppTextView textLabel = (AppTextView) rootView;

    return new ViewItemTextBinding((AppTextView) rootView, textLabel);
  }
}
