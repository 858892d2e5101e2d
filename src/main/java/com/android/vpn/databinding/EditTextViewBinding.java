/*
 * Wraps the edit_text_view layout, a LinearLayout root holding one AppEditText, so callers can
 * inflate it and use the edit text field directly. inflate builds the tree and passes it to bind,
 * which throws if the edit text is absent.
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
import com.android.vpn.views.AppEditText;

public final class EditTextViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppEditText editText;

  public EditTextViewBinding(@NonNull LinearLayout rootView, @NonNull AppEditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params and keeps
    // it as the returned view.
    View root = inflater.inflate(R.layout.edit_text_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextViewBinding bind(@NonNull View rootView) {
    // A missing child is reported by its resource name.
    String missingId;
    // With only one lookup that can fail, the resource name is resolved before the break, so
    // missingId is always set when the throw below runs.
    missingId: {
      AppEditText editText = ViewBindings.findChildViewById(rootView, R.id.edit_text);
      if (editText == null) {
        missingId = rootView.getResources().getResourceName(R.id.edit_text);
        break missingId;
      }
      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new EditTextViewBinding((LinearLayout) rootView, editText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
