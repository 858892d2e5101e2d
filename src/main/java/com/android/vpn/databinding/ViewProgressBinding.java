/*
 * Gives typed access to the view_progress layout: a Button and a ProgressBar inside a
 * RelativeLayout root. inflate builds the tree, can attach it to a parent, and then calls bind.
 * bind finds both children by id and wraps them with the root, or throws a NullPointerException
 * that names the first id it could not find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class ViewProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button hideButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Keeps the references exactly as given; the holder is immutable, but the views it points to are
   * not.
   */
  public ViewProgressBinding(@NonNull RelativeLayout rootView, @NonNull Button hideButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.hideButton = hideButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching happens afterward, so
    // bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.view_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and goes to the throw, with id holding
    // the last id tried. For example, if hideButton is found but progress_bar is not, the message
    // names progress_bar.
    missingId: {
      id = R.id.hideButton;
      Button hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of view_progress is not a RelativeLayout.
      return new ViewProgressBinding((RelativeLayout) rootView, hideButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
