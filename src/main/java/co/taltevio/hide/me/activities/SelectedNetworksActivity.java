/*
 * Screen listing the saved Wi-Fi networks used for auto-connect. loadList wires a
 * SelectedNetworksAdapter to the inherited list, and updateEmptyState switches between that list
 * and an empty-state message depending on what DataUtil holds. When an auto-connect option is
 * picked for a network, onOptionClick writes it into the stored list and redraws. The static
 * helpers let outside listeners reach the refresh and inflate methods, and
 * inflateAutoConnectOptionView builds a hidden bottom modal with a dimming cover inside root.
 */
package co.taltevio.hide.me.activities;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.select.AListActivity;
import co.taltevio.hide.me.adapters.SelectedNetworksAdapter;
import co.taltevio.hide.me.models.AutoConnectOption;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.views.AutoConnectOptionsView;

import java.util.List;

import unnamed.SelectedNetworksItemClickListener;

public class SelectedNetworksActivity extends AListActivity implements AutoConnectOptionsView.AutoConnectListener {

  public SelectedNetworksAdapter adapter;
  public AutoConnectOptionsView autoConnectOptionsView;

  @BindView(R.id.root) public RelativeLayout root;

  /**
   * Inflates the auto-connect options modal into given activity
   *
   * @param activity      given activity in which the modal should be inflated
   */
  public static AutoConnectOptionsView inflateAutoConnectOptionViewFor(SelectedNetworksActivity activity) {
    return activity.inflateAutoConnectOptionView();
  }

  /**
   * Refreshes the content of given activity
   *
   * @param activity      given activity that should be refreshed
   */
  public static void refreshEmptyStateFor(SelectedNetworksActivity activity) {
    activity.updateEmptyState();
  }

  /**
   * Reads the stored list on every call, so it reflects any change saved through DataUtil. The
   * non-empty branch needs adapter, which loadList creates before its own call here.
   */
  public final void updateEmptyState() {
    if (DataUtil.getSelectedNetworks().size() > 0) {
      mList.setVisibility(View.VISIBLE);
      mEmptyList.setVisibility(View.GONE);
      adapter.setData(DataUtil.getSelectedNetworks());
    }
    else {
      mList.setVisibility(View.GONE);
      mEmptyList.setVisibility(View.VISIBLE);
      mEmptyList.setText(R.string.Message_NoNetworks);
    }
  }

  public final AutoConnectOptionsView inflateAutoConnectOptionView() {
    // Inflating with root as parent but not attached gives the modal RelativeLayout layout params,
    // which the cast further down relies on.
    AutoConnectOptionsView modal = (AutoConnectOptionsView) getLayoutInflater().inflate(R.layout.autoconnect_options_modal, root,
                                                                                       false);

    View coverView = new View(getContext());
    coverView.setClickable(true);
    // Alpha 153 of 255 makes a 60% opaque black scrim. Because the cover is clickable, it takes
    // taps meant for the views beneath it.
    coverView.setBackgroundColor(Color.argb(153, 0, 0, 0));
    //cover view filling the whole parent
    RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The cover is added before the modal, so the modal is drawn above it.
    root.addView(coverView, coverLayoutParams);
    coverView.setVisibility(View.GONE);
    //set cover view to the modal so we know what to hide/show
    modal.setCoverView(coverView);

    //position modal at the very bottom
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) modal.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // After this add, root's current height is handed to the modal; that height is 0 if root has
    // not been laid out yet. Both the cover and the modal start as GONE.
    root.addView(modal);

    //pass the parent height to the modal
    modal.setParentHeight(root.getHeight());
    modal.setVisibility(View.GONE);

    return modal;
  }

  @Override public void loadList() {
    mProgressBar.setVisibility(View.GONE);
    // Each load builds a new adapter, replacing any earlier adapter together with its click
    // listener.
    adapter = new SelectedNetworksAdapter(mList);
    adapter.setOnItemClickListener(new SelectedNetworksItemClickListener(this));
    mList.setAdapter(adapter);
    updateEmptyState();
  }

  @LayoutRes @Override public int getLayoutRes() {
    return R.layout.activity_selected_networks;
  }

  @Override public int getTitleResId() {
    return R.string.AutoConnect_WiFiNetworks;
  }

  @Override public Activity getCurrentActivity() {
    return this;
  }

  @Override public void onOptionClick(Object data, AutoConnectOption option) {
    // data must be a NetworkWrapper; any other type throws ClassCastException here.
    NetworkWrapper networkWrapper = (NetworkWrapper) data;
    List<NetworkWrapper> networks = DataUtil.getSelectedNetworks();

    //save the new value
    for (NetworkWrapper item : networks) {
      // Only the first stored entry equal to the clicked one is changed, and then the whole list
      // is saved back. If no entry matches, nothing is stored or redrawn.
      if (item.equals(networkWrapper)) {
        item.setOption(option);
        DataUtil.setSelectedNetworks(networks);
        //refresh list
        updateEmptyState();
        break;
      }
    }
  }
}
