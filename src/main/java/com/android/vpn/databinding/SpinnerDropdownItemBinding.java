/*
 * Wraps the spinner_dropdown_item layout, whose root is a single AppTextView, so bind casts the
 * passed view and stores it as both root and text1 without searching children.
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

public final class SpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  public final AppTextView root;

  @NonNull
  public final AppTextView text1;

  public SpinnerDropdownItemBinding(@NonNull AppTextView root,
      @NonNull AppTextView text1) {
    this.root = root;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return root;
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below runs only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // A null would otherwise pass the cast and be stored, so it is rejected here with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an AppTextView.
    AppTextView text1 = (AppTextView) rootView;

    return new SpinnerDropdownItemBinding(text1, text1);
  }
}
