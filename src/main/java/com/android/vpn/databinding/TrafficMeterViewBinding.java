/*
 * Binds the traffic meter layout, a RelativeLayout holding a divider text view and a metric text
 * view, to typed fields. inflate creates the layout unattached, optionally adds it to a parent,
 * and hands the new root to bind. bind looks up both children by id and fails with the missing
 * view's resource name if either is absent.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class TrafficMeterViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView metricDivider;

  @NonNull
  public final AppTextView metricTextView;

  public TrafficMeterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView metricDivider, @NonNull AppTextView metricTextView) {
    this.rootView = rootView;
    this.metricDivider = metricDivider;
    this.metricTextView = metricTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficMeterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficMeterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters without adding the
    // view, so attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.traffic_meter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficMeterViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.metric_divider;
      TextView metricDivider = ViewBindings.findChildViewById(rootView, id);
      if (metricDivider == null) {
        break missingId;
      }

      id = R.id.metric_text_view;
      AppTextView metricTextView = ViewBindings.findChildViewById(rootView, id);
      if (metricTextView == null) {
        break missingId;
      }

      // The cast expects the root of this layout to be a RelativeLayout; any other root type fails
      // here with ClassCastException, after both lookups have succeeded.
      return new TrafficMeterViewBinding((RelativeLayout) rootView, metricDivider, metricTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
