/*
 * Wraps the checkbox_layout layout, whose one required child is the dont_show_message checkbox
 * under a RelativeLayout root, and offers the same inflate-then-bind entry points as the other
 * holders.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class CheckboxLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox dontShowMessage;

  public CheckboxLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox dontShowMessage) {
    this.rootView = rootView;
    this.dontShowMessage = dontShowMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so root is the layout's own root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.checkbox_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxLayoutBinding bind(@NonNull View rootView) {
    // With only one lookup no labeled block is needed; a missing checkbox throws at once with its
    // resource name.
    int id = R.id.dont_show_message;
    AppCompatCheckBox dontShowMessage = ViewBindings.findChildViewById(rootView, id);
    if (dontShowMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout root to be a RelativeLayout, otherwise it throws
    // ClassCastException.
    return new CheckboxLayoutBinding((RelativeLayout) rootView, dontShowMessage);
  }
}
