/*
 * Gives the IP-check screen typed access to its views: the RelativeLayout root plus twelve
 * children, held as final fields. Either inflate overload builds the tree from
 * R.layout.fragment_ipcheck and passes it to bind. bind finds each child by ID in a fixed order.
 * It either stores them all in one binding or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.HTMLTextView;

public final class FragmentIpcheckBinding implements ViewBinding {
  /**
   * Top of the inflated tree; getRoot hands it back with its concrete RelativeLayout type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton checkAgain;

  @NonNull
  public final HTMLTextView connectionText;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final ImageView image;

  @NonNull
  public final HTMLTextView ipv4;

  @NonNull
  public final HTMLTextView ipv6;

  @NonNull
  public final LinearLayout ipv6Layout;

  @NonNull
  public final HTMLTextView ipv6cap;

  @NonNull
  public final LinearLayout ipv6capLayout;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final HTMLTextView location;

  @NonNull
  public final RelativeLayout preloading;

  /**
   * Only stores its arguments and checks none of them; bind is the path that confirms each view
   * was found before calling this.
   */
  public FragmentIpcheckBinding(@NonNull RelativeLayout rootView, @NonNull AppButton checkAgain,
      @NonNull HTMLTextView connectionText, @NonNull ImageView flag, @NonNull ImageView image,
      @NonNull HTMLTextView ipv4, @NonNull HTMLTextView ipv6, @NonNull LinearLayout ipv6Layout,
      @NonNull HTMLTextView ipv6cap, @NonNull LinearLayout ipv6capLayout,
      @NonNull TextView loadingMsg, @NonNull HTMLTextView location,
      @NonNull RelativeLayout preloading) {
    this.rootView = rootView;
    this.checkAgain = checkAgain;
    this.connectionText = connectionText;
    this.flag = flag;
    this.image = image;
    this.ipv4 = ipv4;
    this.ipv6 = ipv6;
    this.ipv6Layout = ipv6Layout;
    this.ipv6cap = ipv6cap;
    this.ipv6capLayout = ipv6capLayout;
    this.loadingMsg = loadingMsg;
    this.location = location;
    this.preloading = preloading;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from and the result stays detached.
   */
  @NonNull
  public static FragmentIpcheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can build the root's LayoutParams. Inflation
   * itself never attaches, so bind receives the layout root and not the parent. Passing
   * attachToParent true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static FragmentIpcheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ipcheck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children under rootView. id is set before every lookup, so when a lookup returns
   * null and the labeled block is left, id still holds the ID of the missing view. For example, if
   * checkAgain and connectionText are found but flag is not, the message names flag and the nine
   * later lookups never run.
   */
  @NonNull
  public static FragmentIpcheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkAgain;
      AppButton checkAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkAgain == null) {
        break missingId;
      }

      id = R.id.connectionText;
      HTMLTextView connectionText = ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ipv4;
      HTMLTextView ipv4 = ViewBindings.findChildViewById(rootView, id);
      if (ipv4 == null) {
        break missingId;
      }

      id = R.id.ipv6;
      HTMLTextView ipv6 = ViewBindings.findChildViewById(rootView, id);
      if (ipv6 == null) {
        break missingId;
      }

      id = R.id.ipv6Layout;
      LinearLayout ipv6Layout = ViewBindings.findChildViewById(rootView, id);
      if (ipv6Layout == null) {
        break missingId;
      }

      id = R.id.ipv6cap;
      HTMLTextView ipv6cap = ViewBindings.findChildViewById(rootView, id);
      if (ipv6cap == null) {
        break missingId;
      }

      id = R.id.ipv6capLayout;
      LinearLayout ipv6capLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipv6capLayout == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.location;
      HTMLTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.preloading;
      RelativeLayout preloading = ViewBindings.findChildViewById(rootView, id);
      if (preloading == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new FragmentIpcheckBinding((RelativeLayout) rootView, checkAgain, connectionText, flag,
          image, ipv4, ipv6, ipv6Layout, ipv6cap, ipv6capLayout, loadingMsg, location, preloading);
    }
    // Turns the numeric ID into its package:type/name form, so the error names the view instead of
    // showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
