/*
 * Holds typed references to the activity_risk_level layout: a LinearLayout root and three
 * CheckboxField children with the ids high, medium and possible. inflate builds the tree and
 * passes the root to bind, which looks the three ids up in that order and throws a
 * NullPointerException naming the first absent one.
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
import com.android.vpn.views.CheckboxField;

public final class ActivityRiskLevelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckboxField high;

  @NonNull
  public final CheckboxField medium;

  @NonNull
  public final CheckboxField possible;

  public ActivityRiskLevelBinding(@NonNull LinearLayout rootView, @NonNull CheckboxField high,
      @NonNull CheckboxField medium, @NonNull CheckboxField possible) {
    this.rootView = rootView;
    this.high = high;
    this.medium = medium;
    this.possible = possible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRiskLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRiskLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_risk_level, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRiskLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.high;
      CheckboxField high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      id = R.id.medium;
      CheckboxField medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.possible;
      CheckboxField possible = ViewBindings.findChildViewById(rootView, id);
      if (possible == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views; the root must be a
      // LinearLayout for the cast.
      return new ActivityRiskLevelBinding((LinearLayout) rootView, high, medium, possible);
    }
    // If high and medium exist but possible is missing, id holds R.id.possible here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
