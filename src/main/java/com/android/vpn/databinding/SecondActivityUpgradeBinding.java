/*
 * Binds the second_activity_upgrade layout, a LinearLayout root that holds one
 * FragmentContainerView. The inflate overloads build the layout and pass its root to bind, which
 * finds the container by id or throws a NullPointerException naming it.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class SecondActivityUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The container a fragment is placed in; the binding only keeps a reference to it and adds no
   * fragment itself.
   */
  @NonNull
  public final FragmentContainerView upgradeFragment;

  public SecondActivityUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView upgradeFragment) {
    this.rootView = rootView;
    this.upgradeFragment = upgradeFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. When attachToParent is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.second_activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondActivityUpgradeBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.upgradeFragment;
      FragmentContainerView upgradeFragment = ViewBindings.findChildViewById(rootView, id);
      if (upgradeFragment == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new SecondActivityUpgradeBinding((LinearLayout) rootView, upgradeFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
