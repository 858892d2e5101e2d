/*
 * Gives typed access to the warning_free layout: left and right AppButtons, an HTMLTextView
 * message and an AppTextView title in a LinearLayout root. inflate builds the tree, can attach it
 * to a parent, and calls bind. bind resolves the four children in a fixed order. Binding fails
 * with a NullPointerException that names the first id not found, so a returned holder has all
 * fields set.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.HTMLTextView;

public final class WarningFreeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton leftButton;

  @NonNull
  public final HTMLTextView messageText;

  @NonNull
  public final AppButton rightButton;

  @NonNull
  public final AppTextView titleText;

  /**
   * The order of the parameters follows the lookup order in bind; the constructor stores them
   * without any checks.
   */
  public WarningFreeBinding(@NonNull LinearLayout rootView, @NonNull AppButton leftButton,
      @NonNull HTMLTextView messageText, @NonNull AppButton rightButton,
      @NonNull AppTextView titleText) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.messageText = messageText;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root the parent's layout params and
    // returns the root itself for bind. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.warning_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningFreeBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go left_button, messageText, right_button, titleText. For example, a layout that
    // lacks only titleText passes three lookups and then breaks out with id set to titleText.
    missingId: {
      id = R.id.left_button;
      AppButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      // findChildViewById is generic, so a child that exists with this id but is not an
      // HTMLTextView causes a ClassCastException here and not a null result.
      HTMLTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.right_button;
      AppButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new WarningFreeBinding((LinearLayout) rootView, leftButton, messageText, rightButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
