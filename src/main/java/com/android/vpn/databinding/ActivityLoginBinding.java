/*
 * Binds the login screen's layout, whose LinearLayout root contains an anchor TextView, a
 * FrameLayout login container, a RelativeLayout named rl and an inner LinearLayout with the ID
 * rootView. inflate builds the tree from R.layout.activity_login and passes its root to bind. bind
 * resolves those four children in order, returning the holder or throwing NullPointerException
 * with the first missing ID.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The inflated root, cast to LinearLayout; getRoot returns this field.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView anchorView;

  @NonNull
  public final FrameLayout loginContainer;

  @NonNull
  public final RelativeLayout rl;

  /**
   * A child found under the ID rootView, a different object from rootLayout; code that needs the
   * screen's top view must use getRoot instead.
   */
  @NonNull
  public final LinearLayout rootView;

  public ActivityLoginBinding(@NonNull LinearLayout rootLayout, @NonNull TextView anchorView,
      @NonNull FrameLayout loginContainer, @NonNull RelativeLayout rl,
      @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.anchorView = anchorView;
    this.loginContainer = loginContainer;
    this.rl = rl;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is inflated unattached so bind gets it rather than parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anchor_view;
      TextView anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.login_container;
      FrameLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView1 because the parameter already uses rootView. The lookup searches below the
      // root, so the inner layout must carry this ID; the root itself does not count.
      LinearLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, anchorView, loginContainer, rl,
          rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
