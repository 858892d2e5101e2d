/*
 * Binds the animation layout, a RelativeLayout holding six image views named as branches of
 * different sizes, to typed fields. Callers either inflate the layout, optionally adding it to a
 * parent, or bind an existing hierarchy; both routes end in bind. bind resolves the views in a
 * fixed order (gigant, large, medium, then the three small ones) and throws on the first that
 * cannot be found, so a returned binding has all six non-null.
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

public final class ViewAnimationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView gigantBranch;

  @NonNull
  public final ImageView largeBranch;

  @NonNull
  public final ImageView mediumBranch;

  @NonNull
  public final ImageView smallBranch1;

  @NonNull
  public final ImageView smallBranch2;

  @NonNull
  public final ImageView smallBranch3;

  /**
   * Stores the views without checking them; only bind guarantees that they are all present.
   */
  public ViewAnimationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gigantBranch,
      @NonNull ImageView largeBranch, @NonNull ImageView mediumBranch,
      @NonNull ImageView smallBranch1, @NonNull ImageView smallBranch2,
      @NonNull ImageView smallBranch3) {
    this.rootView = rootView;
    this.gigantBranch = gigantBranch;
    this.largeBranch = largeBranch;
    this.mediumBranch = mediumBranch;
    this.smallBranch1 = smallBranch1;
    this.smallBranch2 = smallBranch2;
    this.smallBranch3 = smallBranch3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflater only borrows parent's layout parameters; the explicit
    // addView below is the only attaching step.
    View root = inflater.inflate(R.layout.view_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.gigant_branch;
      ImageView gigantBranch = ViewBindings.findChildViewById(rootView, id);
      if (gigantBranch == null) {
        break missingId;
      }

      id = R.id.large_branch;
      ImageView largeBranch = ViewBindings.findChildViewById(rootView, id);
      if (largeBranch == null) {
        break missingId;
      }

      id = R.id.medium_branch;
      ImageView mediumBranch = ViewBindings.findChildViewById(rootView, id);
      if (mediumBranch == null) {
        break missingId;
      }

      // Example: if small_branch2 is missing, the first four lookups pass, id is left at
      // R.id.small_branch2, the thrown message names that id, and small_branch3 is never searched.
      id = R.id.small_branch1;
      ImageView smallBranch1 = ViewBindings.findChildViewById(rootView, id);
      if (smallBranch1 == null) {
        break missingId;
      }

      id = R.id.small_branch2;
      ImageView smallBranch2 = ViewBindings.findChildViewById(rootView, id);
      if (smallBranch2 == null) {
        break missingId;
      }

      id = R.id.small_branch3;
      ImageView smallBranch3 = ViewBindings.findChildViewById(rootView, id);
      if (smallBranch3 == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root is cast, so a layout whose
      // root is not a RelativeLayout fails here.
      return new ViewAnimationBinding((RelativeLayout) rootView, gigantBranch, largeBranch,
          mediumBranch, smallBranch1, smallBranch2, smallBranch3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
