/*
 * Binds the web view screen layout: a CustomWebView, a progress bar, a loading message, an error
 * message and a RelativeLayout named preloading, all under a LinearLayout root. Instances come
 * from inflate, which inflates the layout and forwards it to bind, or from bind called on an
 * existing tree. bind finds all five children before it calls the constructor, so every field of a
 * returned binding is non-null. If any child is missing, bind throws an exception naming its ID.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.CustomWebView;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final ProgressBar pageLoadProgressBar;

  @NonNull
  public final RelativeLayout preloading;

  @NonNull
  public final CustomWebView webView;

  public FragmentWebViewBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull TextView loadingMsg, @NonNull ProgressBar pageLoadProgressBar,
      @NonNull RelativeLayout preloading, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.loadingMsg = loadingMsg;
    this.pageLoadProgressBar = pageLoadProgressBar;
    this.preloading = preloading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Works the same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. Because attachToRoot is false, the inflater
    // returns the layout's own root instead of parent, and bind receives that root in both cases.
    // Attaching, when asked for, is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // Once a lookup fails, the later ones are skipped, so only the first absent view in this order
    // is reported. For example, if loading_msg and web_view are both missing, the message names
    // loading_msg.
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.page_load_progress_bar;
      ProgressBar pageLoadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pageLoadProgressBar == null) {
        break missingId;
      }

      id = R.id.preloading;
      RelativeLayout preloading = ViewBindings.findChildViewById(rootView, id);
      if (preloading == null) {
        break missingId;
      }

      id = R.id.web_view;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new FragmentWebViewBinding((LinearLayout) rootView, errorMessage, loadingMsg,
          pageLoadProgressBar, preloading, webView);
    }
    // id still holds the ID set just before the break, and it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
