/*
 * Holds typed references to the activity_report_problem layout: a LinearLayout root, two
 * AppEditText fields, a Spinner and an AppButton. inflate builds the tree and calls bind, which
 * finds the four children by id in declaration order and passes them to the constructor. The first
 * id not found ends bind with a NullPointerException naming it.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppEditText;

public final class ActivityReportProblemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppEditText reportDescription;

  @NonNull
  public final Spinner reportTitle;

  @NonNull
  public final AppEditText reportUrl;

  @NonNull
  public final AppButton sendButton;

  public ActivityReportProblemBinding(@NonNull LinearLayout rootView,
      @NonNull AppEditText reportDescription, @NonNull Spinner reportTitle,
      @NonNull AppEditText reportUrl, @NonNull AppButton sendButton) {
    this.rootView = rootView;
    this.reportDescription = reportDescription;
    this.reportTitle = reportTitle;
    this.reportUrl = reportUrl;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout parameters
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.activity_report_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportProblemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.report_description;
      // A null here, like each later null, breaks out with id set to the view just tried.
      AppEditText reportDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportDescription == null) {
        break missingId;
      }

      id = R.id.report_title;
      Spinner reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.report_url;
      AppEditText reportUrl = ViewBindings.findChildViewById(rootView, id);
      if (reportUrl == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; another root class fails with
      // ClassCastException.
      return new ActivityReportProblemBinding((LinearLayout) rootView, reportDescription,
          reportTitle, reportUrl, sendButton);
    }
    // For example, if report_description and report_title exist but report_url does not, id is
    // R.id.report_url and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
