/*
 * Inflates or wraps the server_survey_item layout and exposes its LinearLayout root plus the
 * details, image and title views. inflate builds the tree and calls bind. bind looks up each child
 * by id in turn and throws with the resource name of the first missing one. Otherwise it returns a
 * binding whose root and rootView fields hold the same view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ServerSurveyItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView details;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as root when the binding is built by bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView title;

  public ServerSurveyItemBinding(@NonNull LinearLayout root, @NonNull AppTextView details,
      @NonNull ImageView imageView, @NonNull LinearLayout rootView, @NonNull AppTextView title) {
    this.root = root;
    this.details = details;
    this.imageView = imageView;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ServerSurveyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSurveyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.server_survey_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerSurveyItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out with id still set to that lookup, so the throw after the block
    // names it; for example, a missing title leaves id at R.id.title.
    missingId: {
      id = R.id.details;
      AppTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before title is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ServerSurveyItemBinding((LinearLayout) rootView, details, imageView, root, title);
    }
    // id holds the failed lookup here, since the block is only left by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
