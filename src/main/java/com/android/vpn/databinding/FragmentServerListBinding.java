/*
 * Gives the server list screen typed access to its views: a RelativeLayout root, an
 * ExpandableListView, a loading panel, two TextViews, a reload AppButton and an included favorites
 * layout. That included layout is wrapped in its own FavoritesEmptyViewBinding. The inflate
 * overloads inflate R.layout.fragment_server_list and pass the tree to bind. bind resolves each
 * child by ID in order, hands the included view to FavoritesEmptyViewBinding.bind, and throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;

public final class FragmentServerListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the view found under addFavoritesView, not that view
   * itself.
   */
  @NonNull
  public final FavoritesEmptyViewBinding addFavoritesView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final RelativeLayout loadingProgress;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppButton reloadServers;

  /**
   * Only stores its arguments; bind makes sure each was found first.
   */
  public FragmentServerListBinding(@NonNull RelativeLayout rootView,
      @NonNull FavoritesEmptyViewBinding addFavoritesView, @NonNull TextView emptyList,
      @NonNull ExpandableListView list, @NonNull RelativeLayout loadingProgress,
      @NonNull TextView message, @NonNull AppButton reloadServers) {
    this.rootView = rootView;
    this.addFavoritesView = addFavoritesView;
    this.emptyList = emptyList;
    this.list = list;
    this.loadingProgress = loadingProgress;
    this.message = message;
    this.reloadServers = reloadServers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so bind gets the layout root and not the parent. The root is then
   * added when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so a break out of missingId leaves it on the ID whose
   * lookup returned null, and that ID goes into the message.
   */
  @NonNull
  public static FragmentServerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addFavoritesView;
      // Looked up as a plain View because it is only handed on to the nested binding.
      View addFavoritesView = ViewBindings.findChildViewById(rootView, id);
      if (addFavoritesView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by the nested bind propagates
      // before empty_list and the later views are checked.
      FavoritesEmptyViewBinding binding_addFavoritesView = FavoritesEmptyViewBinding.bind(addFavoritesView);

      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.reload_servers;
      AppButton reloadServers = ViewBindings.findChildViewById(rootView, id);
      if (reloadServers == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new FragmentServerListBinding((RelativeLayout) rootView, binding_addFavoritesView,
          emptyList, list, loadingProgress, message, reloadServers);
    }
    // Converts the missing int ID to its resource name, so the exception identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
