/*
 * Holds typed references to the activity_search_list layout: three ImageButtons, a
 * CustomSearchView, a SegmentedControl and a CustomViewPager under a LinearLayout root. inflate
 * builds the tree and hands its root to bind, which finds the six children by id in a fixed order.
 * bind then passes them, with the root, to the constructor. The first id that cannot be found
 * stops bind with a NullPointerException naming it.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.CustomSearchView;
import com.android.vpn.views.CustomViewPager;
import com.android.vpn.views.SegmentedControl;

public final class ActivitySearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton addCustomServerButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final SegmentedControl segment;

  @NonNull
  public final ImageButton sortButton;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Three parameters share the ImageButton type, so swapping addCustomServerButton, searchButton
   * or sortButton would still compile. bind's call keeps them in this order.
   */
  public ActivitySearchListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addCustomServerButton, @NonNull ImageButton searchButton,
      @NonNull CustomSearchView searchView, @NonNull SegmentedControl segment,
      @NonNull ImageButton sortButton, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.addCustomServerButton = addCustomServerButton;
    this.searchButton = searchButton;
    this.searchView = searchView;
    this.segment = segment;
    this.sortButton = sortButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters for that parent.
    // Attachment is then done by hand so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_search_list, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addCustomServerButton;
      ImageButton addCustomServerButton = ViewBindings.findChildViewById(rootView, id);
      if (addCustomServerButton == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.segment;
      SegmentedControl segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // The field is viewPager but the id is view_pager; the constant must match the id in the
      // layout, not the field name.
      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySearchListBinding((LinearLayout) rootView, addCustomServerButton,
          searchButton, searchView, segment, sortButton, viewPager);
    }
    // For example, if the first five views are found but view_pager is not, id holds
    // R.id.view_pager and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
