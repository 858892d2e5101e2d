/*
 * Binds the upgrade layout, a LinearLayout root that holds a FragmentContainerView. inflate
 * creates the tree and passes it to bind. bind looks up the single container by id and throws a
 * NullPointerException naming that id if it is absent; otherwise it builds the binding.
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

/**
* {@link ViewBinding} implementation for {@code R.layout.activity_upgrade}
*/
public final class ActivityUpgradeBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final FragmentContainerView upgradeFragment;

  public ActivityUpgradeBinding(@NonNull LinearLayout root,
      @NonNull FragmentContainerView upgradeFragment) {
    this.root = root;
    this.upgradeFragment = upgradeFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching, when requested, is done by the addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    int id = R.id.upgradeFragment;
    FragmentContainerView upgradeFragment = ViewBindings.findChildViewById(rootView, id);
    // Only one lookup is needed, so the error is raised right here instead of breaking out of a
    // block.
    if (upgradeFragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityUpgradeBinding((LinearLayout) rootView, upgradeFragment);
  }
}
