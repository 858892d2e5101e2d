/*
 * Main tabbed screen, where four buttons drive a ViewPager whose pages come from
 * TabBarPagerAdapter. highlightTab recolors the buttons and icons and moves the pager. onCreate
 * binds the views, clears a stale quick server, highlights the VPN tab, builds the pager and
 * starts the network service. onResume reapplies the stored language and relabels the tabs. Other
 * code reaches the first page's VPNFragment through reconnectVPN, reloadVPNFragment and
 * updateUser, and the inflate methods build hidden bottom modals with dimming covers inside root.
 */
package co.taltevio.hide.me.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.TabBarPagerAdapter;
import co.taltevio.hide.me.fragments.VPNFragment;
import co.taltevio.hide.me.services.NetworkSchedulerService;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.views.AutoConnectOptionsView;
import co.taltevio.hide.me.views.ConnectionView;
import co.taltevio.hide.me.views.SortView;

import unnamed.TabBarPageChangeListener;
import unnamed.UpgradeDialogNegativeListener;
import unnamed.UpgradeDialogPositiveListener;

public class TabBarActivity extends BaseActivity {

  public TabBarPagerAdapter pagerAdapter;

  @BindView(R.id.home_tab) public Button vpnButton;
  @BindView(R.id.servers_tab) public Button serversButton;
  @BindView(R.id.settings_tab) public Button settingsButton;
  @BindView(R.id.upgrade_tab) public Button upgradeButton;
  @BindView(R.id.view_pager) public ViewPager viewPager;
  @BindView(R.id.home_icon) public TextView homeIcon;
  @BindView(R.id.servers_icon) public TextView serversIcon;
  @BindView(R.id.settings_icon) public TextView settingsIcon;
  @BindView(R.id.upgrade_icon) public TextView upgradeIcon;

  @BindView(R.id.upgrade_layout) public View upgrade_layout;

  @BindView(R.id.activity_main) public RelativeLayout root;

  /**
   * Both typefaces are loaded from assets on every call. The chosen tab gets the accent color and
   * the solid font, the other three get gray and the light font, and the pager moves to the
   * matching index from 0 to 3. A view that matches no button changes nothing except the
   * upgrade_layout check at the end.
   */
  public final void highlightTab(View view) {
    Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome5Pro-Light-300.otf");
    Typeface solidFont = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome5Pro-Solid-900.otf");

    if (view == vpnButton) {
      vpnButton.setTextColor(Color.parseColor("#09A3C6"));
      serversButton.setTextColor(Color.parseColor("#C0C0C0"));
      settingsButton.setTextColor(Color.parseColor("#C0C0C0"));
      upgradeButton.setTextColor(Color.parseColor("#C0C0C0"));

      homeIcon.setTypeface(solidFont);
      serversIcon.setTypeface(regularFont);
      settingsIcon.setTypeface(regularFont);
      upgradeIcon.setTypeface(regularFont);

      homeIcon.setTextColor(Color.parseColor("#09A3C6"));
      serversIcon.setTextColor(Color.parseColor("#C0C0C0"));
      settingsIcon.setTextColor(Color.parseColor("#C0C0C0"));
      upgradeIcon.setTextColor(Color.parseColor("#C0C0C0"));

      viewPager.setCurrentItem(0);
    }
    else if (view == serversButton) {
      vpnButton.setTextColor(Color.parseColor("#C0C0C0"));
      serversButton.setTextColor(Color.parseColor("#09A3C6"));
      settingsButton.setTextColor(Color.parseColor("#C0C0C0"));
      upgradeButton.setTextColor(Color.parseColor("#C0C0C0"));

      homeIcon.setTypeface(regularFont);
      serversIcon.setTypeface(solidFont);
      settingsIcon.setTypeface(regularFont);
      upgradeIcon.setTypeface(regularFont);

      homeIcon.setTextColor(Color.parseColor("#C0C0C0"));
      serversIcon.setTextColor(Color.parseColor("#09A3C6"));
      settingsIcon.setTextColor(Color.parseColor("#C0C0C0"));
      upgradeIcon.setTextColor(Color.parseColor("#C0C0C0"));

      viewPager.setCurrentItem(1);
    }
    else if (view == settingsButton) {
      vpnButton.setTextColor(Color.parseColor("#C0C0C0"));
      serversButton.setTextColor(Color.parseColor("#C0C0C0"));
      settingsButton.setTextColor(Color.parseColor("#09A3C6"));
      upgradeButton.setTextColor(Color.parseColor("#C0C0C0"));

      homeIcon.setTypeface(regularFont);
      serversIcon.setTypeface(regularFont);
      settingsIcon.setTypeface(solidFont);
      upgradeIcon.setTypeface(regularFont);

      homeIcon.setTextColor(Color.parseColor("#C0C0C0"));
      serversIcon.setTextColor(Color.parseColor("#C0C0C0"));
      settingsIcon.setTextColor(Color.parseColor("#09A3C6"));
      upgradeIcon.setTextColor(Color.parseColor("#C0C0C0"));

      viewPager.setCurrentItem(2);
    }
    else if (view == upgradeButton) {
      // On Amazon builds the upgrade tab is not highlighted and the pager stays where it is; the
      // upgrade dialog opens instead.
      if (!BuildUtil.isAmazon()) {
        vpnButton.setTextColor(Color.parseColor("#C0C0C0"));
        serversButton.setTextColor(Color.parseColor("#C0C0C0"));
        settingsButton.setTextColor(Color.parseColor("#C0C0C0"));
        upgradeButton.setTextColor(Color.parseColor("#09A3C6"));

        homeIcon.setTypeface(regularFont);
        serversIcon.setTypeface(regularFont);
        settingsIcon.setTypeface(regularFont);
        upgradeIcon.setTypeface(solidFont);

        homeIcon.setTextColor(Color.parseColor("#C0C0C0"));
        serversIcon.setTextColor(Color.parseColor("#C0C0C0"));
        settingsIcon.setTextColor(Color.parseColor("#C0C0C0"));
        upgradeIcon.setTextColor(Color.parseColor("#09A3C6"));

        viewPager.setCurrentItem(3);
      }
      else {
        showUpgradeDialog();
      }
    }

    // Runs after whichever branch was taken: for a user whose state is none, the upgrade area is
    // hidden.
    if (AppState.getUser().isNone()) {
      upgrade_layout.setVisibility(View.GONE);
    }
  }

  /**
   * pagerAdapter is set only here, and onActivityResult and every method that calls getItem depend
   * on it.
   */
  public final void initViewPager() {
    pagerAdapter = new TabBarPagerAdapter(getSupportFragmentManager(), getContext());
    viewPager.setFocusable(false);
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to four pages on each side of the current one alive, which covers every page of a
    // four-page adapter.
    viewPager.setOffscreenPageLimit(4);
    viewPager.addOnPageChangeListener(new TabBarPageChangeListener(this));
  }

  /**
   * Handles language change
   *
   * @param locale new language
   */
  public void changeLocale(String locale) {
    // The resources get the new locale first, so the relabelled tabs use strings in that language.
    Util.changeLocale(locale, getResources());
    updateTabLabels();
  }

  @OnClick({ R.id.home_tab, R.id.servers_tab, R.id.settings_tab, R.id.upgrade_tab }) public void tabClicked(View view) {
    highlightTab(view);
  }

  public final void showUpgradeDialog() {
    new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                     .setMessage(R.string.Amazon_Upgrade_Msg)
                     .setCancelable(true)
                     .setPositiveButton(getString(R.string.Common_OK), new UpgradeDialogPositiveListener(this))
                     .setNegativeButton(getString(R.string.Common_Cancel), new UpgradeDialogNegativeListener(this))
                     .show();
  }

  /**
   * The VPN label is a fixed string. The upgrade label reads Extend for paid users, Upgrade for
   * free users, and stays unchanged for any other user state.
   */
  public final void updateTabLabels() {
    //update TabBar labels
    vpnButton.setText("VPN");
    serversButton.setText(R.string.location);
    settingsButton.setText(R.string.generalsettings);
    if (AppState.getUser().isPaid()) {
      upgradeButton.setText(R.string.Action_Extend);
    }
    else if (AppState.getUser().isFree()) {
      upgradeButton.setText(R.string.Action_Upgrade);
    }
  }

  /**
   * Any exception from saving or from the widget refresh is sent to Sentry rather than thrown, so
   * onCreate and onDestroy carry on.
   */
  public final void clearQuickServerIfDisconnected() {
    //while not connected, reset the stored quick server
    if (!HideMeApplication.isVpnConnected()) {
      try {
        AppState.saveQuickServer(null);
        Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
      }
      catch (Exception e) {
        SentryUtils.capture(e);
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 101 goes to the fragment of the last page and every other code to the first
    // page. The parent's handling runs afterwards in both cases.
    if (requestCode == 101) {
      //forward to the last tab's fragment
      pagerAdapter.getItem(pagerAdapter.getCount() - 1).onActivityResult(requestCode, resultCode, data);
    }
    else {
      pagerAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tab_bar);
    // Binding must happen before highlightTab, which touches every tab button and icon.
    ButterKnife.bind(this);
    clearQuickServerIfDisconnected();
    highlightTab(vpnButton);
    initViewPager();

    //start the network service, with auto-connect if enabled
    NetworkSchedulerService.startNetworkService(AppState.isAutoConnectEnabled());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Clears the quick server again on teardown if the VPN is down at that moment.
    clearQuickServerIfDisconnected();
  }

  @Override public void onResume() {
    super.onResume();
    // Reapplied on every resume, so a language changed elsewhere shows when the user returns.
    changeLocale(AppState.getLanguage().getLocale());
  }

  public void openUpgradeView() {
    // selectTab ignores this when the adapter has fewer than four pages.
    selectTab(3);
  }

  public void reconnectVPN() {
    // Switches to the VPN page first, then asks the first adapter item, cast to VPNFragment, to
    // reconnect.
    selectTab(0);
    VPNFragment vpnFragment = (VPNFragment) pagerAdapter.getItem(0);
    vpnFragment.reconnectVPN();
  }

  public void reloadFragments() {
    pagerAdapter.notifyDataSetChanged();
  }

  public void reloadVPNFragment() {
    VPNFragment vpnFragment = (VPNFragment) pagerAdapter.getItem(0);
    // The refresh is skipped when the stored user has an empty uuid.
    if (!AppState.getUser().getUuid().isEmpty()) {
      vpnFragment.updateView(AppState.getUser());
    }
  }

  public void selectTab(int tabNumber) {
    // Tab 3 needs a fourth page. Any number outside 0 to 3 falls through every branch and does
    // nothing.
    if (tabNumber == 3 && pagerAdapter.getCount() < 4) {
      return;
    }

    if (tabNumber == 0) highlightTab(vpnButton);
    else if (tabNumber == 1) highlightTab(serversButton);
    else if (tabNumber == 2) highlightTab(settingsButton);
    else if (tabNumber == 3) highlightTab(upgradeButton);
  }

  public boolean isCurrentTab(int tabNumber) {
    // Compares with the pager's page index, which highlightTab keeps in step with the tab buttons.
    return tabNumber == viewPager.getCurrentItem();
  }

  public void updateUser() {
    VPNFragment vpnFragment = (VPNFragment) pagerAdapter.getItem(0);
    vpnFragment.updateUser();
  }

  /**
   * Inflates the hidden autoconnect options modal together with its cover view
   */
  public AutoConnectOptionsView inflateAutoConnectOptionView() {
    // Inflating with root as parent but not attached gives RelativeLayout params for the cast
    // below. The clickable cover, 153 of 255 alpha or 60% black, is added first so the modal sits
    // above it; the modal is anchored to root's bottom, and both start as GONE.
    AutoConnectOptionsView modal = (AutoConnectOptionsView) getLayoutInflater().inflate(R.layout.autoconnect_options_modal, root,
                                                                                       false);

    View coverView = new View(getContext());
    coverView.setClickable(true);
    coverView.setBackgroundColor(Color.argb(153, 0, 0, 0));
    //cover view filling the whole parent
    RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    root.addView(coverView, coverLayoutParams);
    coverView.setVisibility(View.GONE);
    //set cover view to the modal so we know what to hide/show
    modal.setCoverView(coverView);

    //position modal at the very bottom
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) modal.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    root.addView(modal);

    //pass the parent height to the modal
    modal.setParentHeight(root.getHeight());
    modal.setVisibility(View.GONE);

    return modal;
  }

  /**
   * Inflates the hidden connection status modal together with its cover view
   */
  public ConnectionView inflateConnectionView() {
    // Built the same way as the auto-connect modal, using the connection modal layout.
    ConnectionView modal = (ConnectionView) getLayoutInflater().inflate(R.layout.connection_view_modal, root, false);

    View coverView = new View(getContext());
    coverView.setClickable(true);
    coverView.setBackgroundColor(Color.argb(153, 0, 0, 0));
    //cover view filling the whole parent
    RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    root.addView(coverView, coverLayoutParams);
    coverView.setVisibility(View.GONE);
    //set cover view to the modal so we know what to hide/show
    modal.setCoverView(coverView);

    //position modal at the very bottom
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) modal.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    root.addView(modal);

    //pass the parent height to the modal
    modal.setParentHeight(root.getHeight());
    modal.setVisibility(View.GONE);

    return modal;
  }

  /**
   * Inflates the hidden sort modal together with its cover view
   */
  public SortView inflateSortView() {
    // Built the same way as the auto-connect modal, using the sort modal layout. root's height
    // passed to it is 0 if root has not been laid out yet.
    SortView modal = (SortView) getLayoutInflater().inflate(R.layout.sort_view_modal, root, false);

    View coverView = new View(getContext());
    coverView.setClickable(true);
    coverView.setBackgroundColor(Color.argb(153, 0, 0, 0));
    //cover view filling the whole parent
    RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    root.addView(coverView, coverLayoutParams);
    coverView.setVisibility(View.GONE);
    //set cover view to sort modal so we know what to hide/show
    modal.setCoverView(coverView);

    //position modal at the very bottom
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) modal.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    root.addView(modal);

    //pass the parent height to the modal
    modal.setParentHeight(root.getHeight());
    modal.setVisibility(View.GONE);

    return modal;
  }
}
