/*
 * Holds typed references to the connection-per-app layout: the list, the loading bar, the sort row
 * with its value text, and a nested binding for the search view. inflate inflates detached,
 * attaches to parent only on request, and then binds. bind resolves the ids in a fixed order and
 * throws on the first one missing, so a returned binding always has every view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

/**
 * Binding for the connection-per-app screen. The root is a RelativeLayout because the screen adds
 * its sort sheet and cover to it; the search field is the included custom_search_view.
 */
public final class ActivityConnectionPerAppBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final CustomSearchViewBinding search;

  @NonNull
  public final LinearLayout sortButton;

  @NonNull
  public final AppTextView sortByValue;

  public ActivityConnectionPerAppBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView list, @NonNull ProgressBar loadingProgress,
      @NonNull CustomSearchViewBinding search, @NonNull LinearLayout sortButton,
      @NonNull AppTextView sortByValue) {
    this.rootView = rootView;
    this.list = list;
    this.loadingProgress = loadingProgress;
    this.search = search;
    this.sortButton = sortButton;
    this.sortByValue = sortByValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionPerAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived, and the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionPerAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params; attachToParent true
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_connection_per_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionPerAppBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The order of the lookups decides which id is named when several are missing: list first,
      // sort_by_value last.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.search;
      // The include's id replaces the included root's id, so the search view is found as search
      // and handed to its own binding.
      View search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }
      // Any failure inside CustomSearchViewBinding.bind surfaces here, before sort_button and
      // sort_by_value are checked.
      CustomSearchViewBinding binding_search = CustomSearchViewBinding.bind(search);

      id = R.id.sort_button;
      LinearLayout sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sort_by_value;
      AppTextView sortByValue = ViewBindings.findChildViewById(rootView, id);
      if (sortByValue == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type fails on this cast.
      return new ActivityConnectionPerAppBinding((RelativeLayout) rootView, list,
          loadingProgress, binding_search, sortButton, sortByValue);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
