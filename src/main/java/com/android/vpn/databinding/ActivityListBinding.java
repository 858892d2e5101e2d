/*
 * Binds the list screen's layout: a RelativeLayout root holding a RecyclerView, a TextView for the
 * empty case, a RelativeLayout for loading progress and a message TextView. inflate builds the
 * tree from R.layout.activity_list and passes its root to bind. bind fetches these four children
 * by ID and either returns the holder or throws NullPointerException naming the first missing ID.
 * The holder only stores references and does not change any view's visibility or content.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout loadingProgress;

  @NonNull
  public final TextView message;

  public ActivityListBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyList,
      @NonNull RecyclerView list, @NonNull RelativeLayout loadingProgress,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.list = list;
    this.loadingProgress = loadingProgress;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root reaches bind; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout IDs use underscores (empty_list, loading_progress) while the fields are
      // camelCase, so renaming an ID in the layout means updating the matching lookup here.
      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      RelativeLayout loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // All four children were found; the cast still throws ClassCastException if the root is not
      // a RelativeLayout.
      return new ActivityListBinding((RelativeLayout) rootView, emptyList, list, loadingProgress,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
