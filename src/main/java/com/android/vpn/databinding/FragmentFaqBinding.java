/*
 * Exposes the fragment_faq layout's LinearLayout container, a TextView loading message and a
 * RelativeLayout preloading panel through one holder. inflate builds the tree and delegates to
 * bind. bind looks up the three children in order and throws, naming the first one missing. The
 * holder decides nothing about which view is visible; callers drive that through the fields.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final RelativeLayout preloading;

  public FragmentFaqBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView loadingMsg, @NonNull RelativeLayout preloading) {
    this.rootView = rootView;
    this.container = container;
    this.loadingMsg = loadingMsg;
    this.preloading = preloading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params
    // while returning the root itself.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed. If
    // loading_msg and preloading are both absent, the message names loading_msg.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.preloading;
      RelativeLayout preloading = ViewBindings.findChildViewById(rootView, id);
      if (preloading == null) {
        break missingId;
      }

      // The cast requires the fragment layout's root to be a RelativeLayout.
      return new FragmentFaqBinding((RelativeLayout) rootView, container, loadingMsg, preloading);
    }
    // Only reached through a break; the numeric ID becomes its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
