/*
 * Wraps the per_app_sort_modal layout, whose root is itself a PerAppSortView, so the binding holds
 * only that root and looks up no child views.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;
import com.android.vpn.views.PerAppSortView;

public final class PerAppSortModalBinding implements ViewBinding {
  @NonNull
  public final PerAppSortView rootView;

  public PerAppSortModalBinding(@NonNull PerAppSortView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PerAppSortView getRoot() {
    return rootView;
  }

  @NonNull
  public static PerAppSortModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerAppSortModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.per_app_sort_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerAppSortModalBinding bind(@NonNull View rootView) {
    // With no child views to look up, a null root is the only case rejected here, and the
    // parameter name is used as the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if a view of another type is passed to bind directly.
    return new PerAppSortModalBinding((PerAppSortView) rootView);
  }
}
