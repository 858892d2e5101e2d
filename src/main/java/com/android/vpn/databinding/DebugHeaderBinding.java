/*
 * Binds the debug_header layout by inflating it straight into a required parent and then looking
 * up three views under that parent. Here rootView is the parent container passed to inflate, so
 * getRoot returns that container rather than a view created from the layout. A missing child ends
 * in a NullPointerException naming its id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class DebugHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout debugHeader;

  @NonNull
  public final TextView debugVersionLabel;

  @NonNull
  public final TextView sendLogsButton;

  public DebugHeaderBinding(@NonNull View rootView, @NonNull RelativeLayout debugHeader,
      @NonNull TextView debugVersionLabel, @NonNull TextView sendLogsButton) {
    this.rootView = rootView;
    this.debugHeader = debugHeader;
    this.debugVersionLabel = debugVersionLabel;
    this.sendLogsButton = sendLogsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, because the layout is always attached to one; a null
    // parent stops here before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind below
    // searches parent and not the inflater's return value.
    inflater.inflate(R.layout.debug_header, parent);
    return bind(parent);
  }

  @NonNull
  public static DebugHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.debug_header;
      RelativeLayout debugHeader = ViewBindings.findChildViewById(rootView, id);
      if (debugHeader == null) {
        break missingId;
      }

      id = R.id.debugVersionLabel;
      TextView debugVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugVersionLabel == null) {
        break missingId;
      }

      id = R.id.sendLogsButton;
      TextView sendLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsButton == null) {
        break missingId;
      }

      // rootView is stored without a cast, because this type keeps its root as a plain View.
      return new DebugHeaderBinding(rootView, debugHeader, debugVersionLabel, sendLogsButton);
    }
    // getResourceName gives the id's package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
