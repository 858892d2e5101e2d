/*
 * Binds a message list item: a RelativeLayout root holding a banner view, an hourglass image, a
 * RelativeLayout of icons, a mark-read button and a title text. bind finds the five children by ID
 * and throws naming the first one that is missing. The top-level view is stored twice, as root and
 * as rootView, and both refer to the same RelativeLayout object. getRoot returns root, but either
 * field reaches the item's top-level view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;

public final class MessageListItemBinding implements ViewBinding {
  /**
   * The same object as rootView; getRoot returns this field.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Typed only as View, so a view of any class carrying the banner ID satisfies the lookup.
   */
  @NonNull
  public final View banner;

  @NonNull
  public final ImageView hourglass;

  @NonNull
  public final RelativeLayout icons;

  @NonNull
  public final AppButton markRead;

  @NonNull
  public final TextView messageTitle;

  /**
   * Not found by ID. bind fills it with the top-level view itself rather than a child.
   */
  @NonNull
  public final RelativeLayout rootView;

  public MessageListItemBinding(@NonNull RelativeLayout root, @NonNull View banner,
      @NonNull ImageView hourglass, @NonNull RelativeLayout icons, @NonNull AppButton markRead,
      @NonNull TextView messageTitle, @NonNull RelativeLayout rootView) {
    this.root = root;
    this.banner = banner;
    this.hourglass = hourglass;
    this.icons = icons;
    this.markRead = markRead;
    this.messageTitle = messageTitle;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the item's own RelativeLayout even when a parent is given.
    // A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // Each failed lookup leaves id set to that view's ID. The exception therefore names the first
    // missing view in the order banner, hourglass, icons, mark_read, message_title.
    missingId: {
      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.hourglass;
      ImageView hourglass = ViewBindings.findChildViewById(rootView, id);
      if (hourglass == null) {
        break missingId;
      }

      id = R.id.icons;
      RelativeLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.mark_read;
      AppButton markRead = ViewBindings.findChildViewById(rootView, id);
      if (markRead == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // The same view is cast again in the constructor call, so both root fields hold one object.
      // A top-level view that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new MessageListItemBinding((RelativeLayout) rootView, banner, hourglass, icons,
          markRead, messageTitle, rootLayout);
    }
    // Turns the ID of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
