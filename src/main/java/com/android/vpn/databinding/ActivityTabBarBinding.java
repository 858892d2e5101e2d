/*
 * Binds the tab-bar layout, whose RelativeLayout root is exposed twice, as root and as
 * activityMain, alongside a placeholder image and a CustomViewPager found among its children.
 * inflate builds the view tree and hands it to bind. bind resolves the two children in order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.CustomViewPager;

/**
* {@link ViewBinding} implementation for {@code R.layout.activity_tab_bar}
*/
public final class ActivityTabBarBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  /**
   * Holds the same object as root, since bind passes rootView for both.
   */
  @NonNull public final RelativeLayout activityMain;

  @NonNull public final ImageView placeholderImage;

  @NonNull public final CustomViewPager viewPager;

  public ActivityTabBarBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout activityMain, @NonNull ImageView placeholderImage,
      @NonNull CustomViewPager viewPager) {
    this.root = root;
    this.activityMain = activityMain;
    this.placeholderImage = placeholderImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching yields layout params fitted to parent; the addView below
    // then attaches the view when asked, and bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root view itself is the activity_main layout.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.placeholderImage;
      // Unlike activityMain, this view must be a descendant, because the root itself is not
      // searched.
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTabBarBinding((RelativeLayout) rootView, activityMain, placeholderImage,
          viewPager);
    }
    // With both children missing, placeholderImage is checked first and is the id reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
