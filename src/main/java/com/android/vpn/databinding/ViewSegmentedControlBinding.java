/*
 * Gives typed access to the view_segmented_control layout, which has three AppButton children in a
 * LinearLayout root. inflate turns the layout into views, can add the root to a parent, and passes
 * it to bind. bind looks up the buttons in the order all, multihop, stream, and builds the holder
 * only after all three are found. The first missing id ends binding with a NullPointerException
 * that carries its resource name.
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

public final class ViewSegmentedControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton allButton;

  @NonNull
  public final AppButton multihopButton;

  @NonNull
  public final AppButton streamButton;

  /**
   * The constructor does not check its arguments; bind is the path that guarantees non-null,
   * correctly typed buttons.
   */
  public ViewSegmentedControlBinding(@NonNull LinearLayout rootView, @NonNull AppButton allButton,
      @NonNull AppButton multihopButton, @NonNull AppButton streamButton) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.multihopButton = multihopButton;
    this.streamButton = streamButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSegmentedControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching returns the layout root with the parent's layout
    // params. Calling addView afterward needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_segmented_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSegmentedControlBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the button that was missing. If
    // stream_button alone is absent, the first two lookups succeed and the third one breaks out.
    missingId: {
      id = R.id.all_button;
      AppButton allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.multihop_button;
      AppButton multihopButton = ViewBindings.findChildViewById(rootView, id);
      if (multihopButton == null) {
        break missingId;
      }

      id = R.id.stream_button;
      AppButton streamButton = ViewBindings.findChildViewById(rootView, id);
      if (streamButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the layout root has
      // another type.
      return new ViewSegmentedControlBinding((LinearLayout) rootView, allButton, multihopButton,
          streamButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
