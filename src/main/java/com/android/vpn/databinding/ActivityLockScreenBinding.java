/*
 * Binds the PIN entry layout: an EditText for the PIN, an AppButton to submit it and an
 * AppTextView for the incorrect-PIN message, all under a RelativeLayout root. inflate builds the
 * tree from R.layout.activity_lock_screen and passes its root to bind. bind looks up the three
 * views by ID in order and returns the holder, or throws NullPointerException with the first
 * missing ID's resource name.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class ActivityLockScreenBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTextView incorrectPin;

  @NonNull
  public final EditText pin;

  @NonNull
  public final AppButton save;

  public ActivityLockScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTextView incorrectPin, @NonNull EditText pin, @NonNull AppButton save) {
    this.rootView = rootView;
    this.incorrectPin = incorrectPin;
    this.pin = pin;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenBinding bind(@NonNull View rootView) {
    int id;
    // incorrectPin is checked first, so a layout missing both it and pin reports incorrectPin.
    missingId: {
      id = R.id.incorrectPin;
      AppTextView incorrectPin = ViewBindings.findChildViewById(rootView, id);
      if (incorrectPin == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.save;
      AppButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityLockScreenBinding((RelativeLayout) rootView, incorrectPin, pin, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
