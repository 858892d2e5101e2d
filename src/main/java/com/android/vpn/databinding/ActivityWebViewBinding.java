/*
 * Binds the web-view layout, a RelativeLayout root containing a FrameLayout content container.
 * Callers either inflate through inflate or pass an existing view to bind. bind finds the
 * container among the root's descendants and throws a NullPointerException with its resource name
 * when it is missing.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

/**
* {@link ViewBinding} implementation for {@code R.layout.activity_web_view}
*/
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  @NonNull public final FrameLayout contentContainer;

  public ActivityWebViewBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout contentContainer) {
    this.root = root;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; attachment happens through the addView below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id = R.id.content_container;
    FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
    if (contentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Returned only after the container lookup succeeded, so contentContainer is never null in a
    // binding built here.
    return new ActivityWebViewBinding((RelativeLayout) rootView, contentContainer);
  }
}
