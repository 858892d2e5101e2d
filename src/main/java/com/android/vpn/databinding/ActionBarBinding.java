/*
 * Binds the five views of the action bar layout by id and fails at once, naming the resource of
 * the first view it cannot find. inflate adds the layout's views into the given parent and then
 * binds from that parent. bind can also be called on any ancestor view that already holds them.
 * All fields are set once in the constructor and never change.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

/**
 * Binds the action_bar merge layout. Screens include it and bind it from their own root, so
 * rootView is whatever view was passed to bind, not a view of this layout.
 */
public final class ActionBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final ImageButton actionImage;

  @NonNull
  public final AppButton backButton;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AppTextView title;

  public ActionBarBinding(@NonNull View rootView, @NonNull AppButton actionButton,
      @NonNull ImageButton actionImage, @NonNull AppButton backButton,
      @NonNull RelativeLayout layout, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionImage = actionImage;
    this.backButton = backButton;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, before anything is inflated, since the layout's views need a
    // parent to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout attaches its views straight into parent, so the lookups start there.
    inflater.inflate(R.layout.action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_button;
      // findChildViewById searches the whole subtree below rootView, so these views may sit at any
      // depth. The lookups run in a fixed order, and only the first missing id is reported.
      AppButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_image;
      ImageButton actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Nothing is cast here, so any View type is accepted as the root.
      return new ActionBarBinding(rootView, actionButton, actionImage, backButton, layout, title);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // exact id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
