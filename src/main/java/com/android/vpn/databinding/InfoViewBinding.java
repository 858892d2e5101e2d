/*
 * Binds the info view layout: a LinearLayout holding a title AppTextView, a message HTMLTextView
 * and a close AppButton. inflate creates the view tree and forwards it to bind. bind finds the
 * three children, throwing with the resource name of the first one it cannot find, and builds the
 * binding only after all three are found. All fields of a returned binding are therefore non-null.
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

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final HTMLTextView messageText;

  @NonNull
  public final AppTextView titleText;

  public InfoViewBinding(@NonNull LinearLayout rootView, @NonNull AppButton closeButton,
      @NonNull HTMLTextView messageText, @NonNull AppTextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root for bind. Attaching,
    // when requested, is done afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // The lookup order is closeButton, messageText, titleText, and id keeps the one that failed.
    // For example, a layout lacking both messageText and titleText reports messageText.
    missingId: {
      id = R.id.closeButton;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      HTMLTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top-level view is not a LinearLayout.
      return new InfoViewBinding((LinearLayout) rootView, closeButton, messageText, titleText);
    }
    // getResourceName converts the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
