/*
 * Binds the add-multihop button layout, a RelativeLayout root containing one AppButton. inflate
 * creates the tree and passes it to bind. bind finds the button among the root's descendants and
 * builds the binding, or throws a NullPointerException naming the id when the button is absent.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;

/**
* {@link ViewBinding} implementation for {@code R.layout.add_multihop_button}
*/
public final class AddMultihopButtonBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  @NonNull public final AppButton addMultihop;

  public AddMultihopButtonBinding(@NonNull RelativeLayout root, @NonNull AppButton addMultihop) {
    this.root = root;
    this.addMultihop = addMultihop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddMultihopButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container-specific layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMultihopButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; a true attachToParent then adds the root by hand and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.add_multihop_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMultihopButtonBinding bind(@NonNull View rootView) {
    int id = R.id.addMultihop;
    AppButton addMultihop = ViewBindings.findChildViewById(rootView, id);
    if (addMultihop == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the button was found; a root of a type other than RelativeLayout fails the
    // cast.
    return new AddMultihopButtonBinding((RelativeLayout) rootView, addMultihop);
  }
}
