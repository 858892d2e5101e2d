/*
 * Wraps a CustomSearchView that is itself the root of custom_search_view: inflate builds the
 * layout and passes it to bind, which does no child lookup and only casts the root.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;
import com.android.vpn.views.CustomSearchView;

public final class CustomSearchViewBinding implements ViewBinding {
  @NonNull
  public final CustomSearchView rootView;

  @NonNull
  public final CustomSearchView searchView;

  public CustomSearchViewBinding(@NonNull CustomSearchView rootView,
      @NonNull CustomSearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CustomSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSearchViewBinding bind(@NonNull View rootView) {
    // Gives a clear error even though the parameter is annotated non-null; a null root yields a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and searchView end up as the same object, so a view of any other type fails here
    // with ClassCastException.
    CustomSearchView searchView = (CustomSearchView) rootView;

    return new CustomSearchViewBinding((CustomSearchView) rootView, searchView);
  }
}
