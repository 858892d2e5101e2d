/*
 * Inflates or wraps the setup_pin_view layout and exposes its LinearLayout root along with three
 * EditText fields, a nested LinearLayout, a title text view and two AppButtons. inflate turns the
 * layout resource into views and delegates to bind. bind finds each required child by id in a
 * fixed order. It either returns a binding with every view filled or throws naming the first id it
 * could not find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class SetupPinViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final EditText confirmPin;

  @NonNull
  public final EditText newPin;

  @NonNull
  public final LinearLayout newPinLayout;

  @NonNull
  public final EditText pin;

  @NonNull
  public final AppButton save;

  @NonNull
  public final AppTextView title;

  /**
   * Assigns the views as given without checks; several parameters share the EditText type, so a
   * swapped argument would still compile.
   */
  public SetupPinViewBinding(@NonNull LinearLayout root,
      @NonNull AppButton closeButton, @NonNull EditText confirmPin, @NonNull EditText newPin,
      @NonNull LinearLayout newPinLayout, @NonNull EditText pin, @NonNull AppButton save,
      @NonNull AppTextView title) {
    this.root = root;
    this.closeButton = closeButton;
    this.confirmPin = confirmPin;
    this.newPin = newPin;
    this.newPinLayout = newPinLayout;
    this.pin = pin;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SetupPinViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only; addView below attaches it and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setup_pin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPinViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the order written and stop at the first null. For example, if both new_pin
    // and save are missing, id is R.id.new_pin when the break happens and only that id is
    // reported.
    missingId: {
      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmPin;
      EditText confirmPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmPin == null) {
        break missingId;
      }

      id = R.id.new_pin;
      EditText newPin = ViewBindings.findChildViewById(rootView, id);
      if (newPin == null) {
        break missingId;
      }

      id = R.id.new_pin_layout;
      LinearLayout newPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPinLayout == null) {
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

      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      return new SetupPinViewBinding((LinearLayout) rootView, closeButton, confirmPin, newPin,
          newPinLayout, pin, save, title);
    }
    // Reached only through a break; id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
