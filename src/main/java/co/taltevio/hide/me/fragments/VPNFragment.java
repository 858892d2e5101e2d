/*
 * Drives the main VPN tab: it shows the connection state, toggles protection, and reacts to
 * account, geo-IP, connectivity and rate-app callbacks. VPN lifecycle callbacks funnel into
 * setConnectionState, which stores connectionState and updates the toggle button and both state
 * views; toggleProtection then picks its action from that same field. Account data arrives through
 * updateView, which may force NO_BANDWIDTH and show renewal or traffic warnings. Connectivity
 * changes feed networkAvailable, which decides whether the toggle may be re-enabled and whether
 * the network tooltip appears. A reconnect sets reconnecting, stops the VPN, and
 * stateRefreshRunnable starts it again once the disconnect is reported.
 */
package co.taltevio.hide.me.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.InfoModule;
import co.taltevio.hide.me.dagger.modules.LogoutModule;
import co.taltevio.hide.me.dagger.modules.RateAppModule;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule;
import co.taltevio.hide.me.models.ConnectionState;
import co.taltevio.hide.me.models.WarningType;
import co.taltevio.hide.me.models.responses.GeoIpResponse;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.LogoutView;
import co.taltevio.hide.me.mvp.views.RateAppView;
import co.taltevio.hide.me.mvp.views.UserView;
import co.taltevio.hide.me.onlineCheck.EndpointsManager;
import co.taltevio.hide.me.services.SubmitPurchaseService;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.AnimationUtil;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.NotificationUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.SnackbarUtil;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.utils.VpnUtil;
import co.taltevio.hide.me.views.IconConnectionStateView;
import co.taltevio.hide.me.views.IndicatorConnectionStateView;
import co.taltevio.hide.me.views.TrafficMeterView;
import co.taltevio.hide.me.views.tooltip.Tooltip;

import com.bumptech.glide.manager.ConnectivityMonitor;

import javax.inject.Inject;

/**
 * Serves as the user, geo-IP and rate-app view for its presenters and as the connectivity listener
 * registered with the application while resumed.
 */
public class VPNFragment extends VpnConnectTabFragment implements UserView, GeoIpView, RateAppView, ConnectivityMonitor.ConnectivityListener {

	@BindView(R.id.consumption_view) public TrafficMeterView mTrafficMeterView;
	@BindView(R.id.toggle_protection_button) public AppCompatButton mToggleProtectionButton;
	@BindView(R.id.icon_connection_state_view) public IconConnectionStateView mIconConnectionStateView;
	@BindView(R.id.indicator_connection_state_view) public IndicatorConnectionStateView mIndicatorConnectionStateView;
    @BindView(R.id.location) public TextView location;
    @BindView(R.id.content) public RelativeLayout content;
    @BindView(R.id.indicator_holder) public LinearLayout indicatorHolder;

    @Inject public InfoPresenter infoPresenter;
    @Inject public LogoutPresenter logoutPresenter;
    @Inject public RateAppPresenter rateAppPresenter;

    /**
     * Holds the ButterKnife bindings; unbinding in onDestroyView nulls the bound views, which is
     * why setConnectionState and showGeoIpData check a view for null first.
     */
    public Unbinder unbinder;
	public TabBarActivity tabBarActivity;
    /**
     * Kept so showWarningMessage never stacks a second dialog while one is still visible.
     */
    public Dialog warningDialog;
    /**
     * At most one tooltip is held here; showWarningTooltip dismisses the previous one before
     * replacing it.
     */
    public Tooltip warningTooltip;
    /**
     * Starts false and is first set from the real network state in onResume; the toggle is
     * re-enabled for DISCONNECTED or NO_BANDWIDTH only while this is true.
     */
    public Boolean networkAvailable = false;
    /**
     * toggleProtection switches on this value, and onDisconnected reads it to tell a requested
     * disconnect (DISCONNECTING) from any other.
     */
    public ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public ForceLogoutReceiver forceLogoutReceiver = new ForceLogoutReceiver();
	/**
	 * Set by reconnectVPN and read by stateRefreshRunnable; toggleProtection clears it in the
	 * DISCONNECTED case, so one request starts at most one connect.
	 */
	public boolean reconnecting = false;

    @Override
    public void injectDependencies(AppComponent component) {
        // Builds a subcomponent from the four modules and fills the @Inject presenters; InfoModule
        // gets this fragment for both its view roles, and LogoutModule gets a view wrapping the
        // host activity. The presenters are used from onCreateView on, so injection must have
        // happened by then.
        component.plus(new InfoModule(this, this),
                new LogoutModule(new LogoutView(getActivity())),
                new VpnConnectModule(this),
		        new RateAppModule(this))
        .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        unbinder = ButterKnife.bind(this, view);

		tabBarActivity = (TabBarActivity) getActivity();
        // Aligns the application's connected flag with the device when an OpenVPN protocol is
        // selected and a VPN is already up, so later syncConnectionState calls report CONNECTED.
        if ((AppState.getConnectionProtocol().isOpenVPN() || AppState.getConnectionProtocol().isAutomaticOpenVPN()) && !HideMeApplication.isVpnConnected() && AutoConnectUtil.isDeviceConnectedToVPN()) {
            HideMeApplication.setIsVpnConnected(true);
        }

        // Asks the manager service to register its receiver before this fragment's own receivers
        // are set up.
        VpnUtil.startServiceSafely(getContext(), VpnManagerService.getVpnManagerServiceIntent(getContext(), "REGISTER_RECEIVER"));
        try {
            // From Android 13 a receiver of app broadcasts must say whether other apps may reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Any exception from either registration is ignored, leaving the fragment without
                // force-logout handling.
                getContext().registerReceiver(forceLogoutReceiver, new IntentFilter("FORCE_LOGOUT"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(forceLogoutReceiver, new IntentFilter("FORCE_LOGOUT"));
            }
        } catch (Exception ignore) { }

        // Starts an IP lookup at once so the indicator gets geo-IP labels on first display.
        infoPresenter.refreshIpAddress(true);
		presenter.registerReceiver();

        // Passes null, so no callback is told when the settings arrive.
        EndpointsManager.instance.getOpenVPNSettings(null);

        // Runs on every layout pass of content, not only the first, so the indicator height tracks
        // later size changes.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = indicatorHolder.getLayoutParams();
                if (params != null) {
                    // Leaves 250 dp below the indicator; with content measured at 1200 px and 250
                    // dp converting to 750 px, the holder gets 450 px.
                    params.height = content.getMeasuredHeight() - Util.dpToPx(250);
                    indicatorHolder.setLayoutParams(params);
                }
            }
        });

        return view;
    }

	@Override
    public void onDestroy() {
        // Receivers are released in onDestroy rather than onDestroyView, so they outlive view
        // recreation; exceptions such as unregistering a receiver that was never registered are
        // swallowed.
        super.onDestroy();
        try {
	        presenter.unregisterReceiver();
            getContext().unregisterReceiver(forceLogoutReceiver);
        } catch (Exception ignore) { }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
	public void onResume() {
		super.onResume();
        // Registering the listener and then applying the current availability directly means the
        // tooltip and toggle reflect the network without waiting for a change event.
        HideMeApplication.getInstance().setConnectivityListener(this);
        onConnectivityChanged(AutoConnectUtil.connectionAvailable());
        updateInfo();

        // Restarts submission of a stored purchase unless UpgradeFragment reports that one is
        // already in progress.
        if (AppState.getSubmittingPurchase() != null && !UpgradeFragment.submittingPurchase) {
            Intent submitServiceIntent = new Intent(getContext(), SubmitPurchaseService.class);
            getContext().startService(submitServiceIntent);
        }
        // Re-applies the saved language each time the tab resumes, before the toggle text is
        // redrawn.
        tabBarActivity.changeLocale(AppState.getLanguage().getLocale());
        refreshToggleUi();
    }

    @Override
	public void onPause() {
        // Drops a pending state refresh, and with it any queued reconnect; the delayed updateInfo
        // lambda from onDisconnected is not removed here.
        handler3.removeCallbacks(stateRefreshRunnable);
        mIconConnectionStateView.onPause();
        mIndicatorConnectionStateView.onPause();

        if (infoPresenter != null) {
            infoPresenter.cancel();
        }
        dismissWarningTooltip();
    	// Cleared before super.onPause so connectivity events stop reaching this paused fragment.
    	HideMeApplication.getInstance().clearConnectivityListener();
		super.onPause();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each known request code is fully handled here and never reaches super; only unknown
        // codes are passed up.
        if (requestCode == 101) {
            // -1 is Activity.RESULT_OK; here it only refreshes the widgets with the current
            // connected flag.
            if (resultCode == -1) {
                Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
            }
        } else if (requestCode == 2020) {
            // Result 10 reloads account info, widgets, language and toggle text, while result 1
            // only forces a user refresh.
            if (resultCode == 10) {
                infoPresenter.updateInfo();
                Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
                tabBarActivity.changeLocale(AppState.getLanguage().getLocale());
                refreshToggleUi();
            } else if (resultCode == 1) {
                updateUser();
            }
        } else if (requestCode == 3030) {
            if (resultCode == -1) {
                updateUser();

                // The success snackbar depends on DataUtil.shouldShowNotice, but the rate
                // presenter is told about the renewal either way.
                if (DataUtil.shouldShowNotice()) {
                    SnackbarUtil.showSnackBar(getActivity(), R.string.RenewWebBrowserPage_RenewSuccess);
                }
                rateAppPresenter.afterRenewAccount();
            } else if (resultCode == 1) {
                SnackbarUtil.showSnackBar(getActivity(), R.string.RenewWebBrowserPage_RenewFail);
            }
        } else if (requestCode == 4040) {
            if (resultCode == -1) {
                updateUser();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onStop() {
        // Hides any connecting or disconnecting progress so it is not left over when the fragment
        // becomes visible again.
        hideProgress();
        super.onStop();
    }

    @Override
    public synchronized void onConnected() {
        hideProgress();
        setConnectionState(ConnectionState.CONNECTED);
        infoPresenter.refreshIpAddress(true);
    }

    @Override
    public synchronized void onDisconnected() {
        hideProgress();

        long delay = 0;
        // A disconnect that passed through DISCONNECTING waits 2000 ms before the state flips,
        // refreshes the IP now and reloads account info after 5000 ms; any other disconnect posts
        // the refresh with no delay.
        if (connectionState == ConnectionState.DISCONNECTING) {
            delay = 2 * 1000L;
            infoPresenter.refreshIpAddress(true);
            handler3.postDelayed(() -> updateInfo(), 5 * 1000);
        }
        // Posting, even with 0 delay, defers the state change and any reconnect to a later turn of
        // the handler's loop.
        handler3.postDelayed(stateRefreshRunnable, delay);

        // The quick server name takes precedence over the selected server, matching
        // refreshToggleUi.
        if (AppState.getQuickServer() != null) {
            location.setText(AppState.getQuickServer().getDisplayName());
        } else {
            location.setText(AppState.getServer().getDisplayName());
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment, so posted
     * work runs on that thread.
     */
    public Handler handler3 = new Handler();
    // Once disconnected, connect again if a reconnect was requested
    public Runnable stateRefreshRunnable = () -> {
        // Example: reconnectVPN while CONNECTED stops the service; onDisconnected posts this
        // runnable, which sets DISCONNECTED and calls toggleProtection, and that clears
        // reconnecting and prepares the VPN again.
        setConnectionState(ConnectionState.DISCONNECTED);

        if (reconnecting) {
            toggleProtection();
        }
    };

    @Override
    public void onVpnError(String error) {
        hideProgress();
        showError(error, 1);
    }

    public void onVpnError(String error, String networkError) {
        hideProgress();

        // A null or empty network error falls back to the shared showError routing; otherwise the
        // network message is shown and reported instead of error.
        if (networkError == null || networkError.equals("")) {
            showError(error, 1);
        } else {
            Toast.makeText(getContext(), networkError, Toast.LENGTH_SHORT).show();
            SentryUtils.capture(networkError);
        }
    }

    @Override
    public void onAuthError(String error) {
        hideProgress();
        // OK forces a user refresh and Retry prepares the VPN again; the dialog can be dismissed
        // with neither.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(error)
                .setCancelable(true)
                .setPositiveButton(R.string.Common_OK, (dialogInterface, i) -> updateUser())
                .setNegativeButton(R.string.Action_Retry, (dialogInterface, i) -> prepareVpnService())
                .show();
    }

    @Override
    public void onPrepareCanceled() {

    }

    @Override
	public void onConnecting() {
		showProgress(getString(R.string.MainForm_ConnectionState_Connecting));
		setConnectionState(ConnectionState.CONNECTING);
	}

	@Override
	public void onDisconnecting() {
		showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting));
		setConnectionState(ConnectionState.DISCONNECTING);
	}

	@Override
	public void onConnectivityChanged(boolean connected) {
		LogUtil.d("CONNECTED to network: " + connected);
        // Stored before the UI updates so setConnectionState and refreshToggleUi see the new
        // value.
        networkAvailable = connected;
        if (connected) {
            dismissWarningTooltip();

            // Re-enables a disabled toggle unless already CONNECTED; losing the network never
            // disables it here.
            if (connectionState != ConnectionState.CONNECTED && !mToggleProtectionButton.isEnabled()) {
                mToggleProtectionButton.setEnabled(true);
            }
        } else {
            // Shown only when tab 0 is current, because showWarningTooltip returns early
            // otherwise.
            showWarningTooltip(R.string.Message_CheckNetwork);
        }

        // The second argument marks the icon as offline, independently of the connection state.
        mIconConnectionStateView.changeState(connectionState, !connected);
	}

    @OnClick(R.id.location_button)
    public void openServerList() {
	    // Tab index 1 is selected through the host activity.
	    tabBarActivity.selectTab(1);
    }

    @OnClick(R.id.toggle_protection_button)
    public void toggleProtection() {
        // DISCONNECTING has no case, so a tap while disconnecting does nothing.
        switch (connectionState) {
            case CONNECTING:
                // Cancelling a connection attempt also refreshes the IP, since the address shown
                // may already have changed.
                VpnManagerService.stopVpnService(getContext());
                infoPresenter.refreshIpAddress(true);
                break;
            case CONNECTED:
                // Stops the service only if the application flag agrees that a VPN is up;
                // otherwise nothing happens and a pending reconnect flag stays set.
                if (HideMeApplication.isVpnConnected()) {
	                VpnManagerService.stopVpnService(getContext());
                }
                break;
            case DISCONNECTED:
	            // Cleared first so a reconnect request cannot trigger again after this connect
	            // attempt.
	            this.reconnecting = false;
                if (AutoConnectUtil.connectionAvailable()) {
                    // Without network the tooltip is shown and no server check is made; with
                    // network but no server an error is shown instead.
                    if (AppState.getVpnServer() != null) {
                        prepareVpnService();
                    } else {
                        String error = getString(R.string.Message_NoServerDefinedError);
                        showError(error, 1);
                    }
                } else {
                    showWarningTooltip(R.string.Message_CheckNetwork);
                }
                break;
            case NO_BANDWIDTH:
                // The toggle doubles as an upgrade button while no bandwidth is left.
                openUpgradeView();
                break;
        }
    }

    @Override
    public void updateView(UserResponse response) {
        // Skips all work once the fragment is detached or has no activity, as the callback may
        // arrive late.
        if (!isDetached() && getActivity() != null) {
            // Unlimited users never see the meter, whatever AppState.needShowTrafficMeter returns.
            boolean shouldShowTrafficMeter = !AppState.getUser().isUnlimited() && AppState.needShowTrafficMeter();
            if (shouldShowTrafficMeter) {
                mTrafficMeterView.setVisibility(View.VISIBLE);
                mTrafficMeterView.setValue(response.getBandwidth(), response.getAvailableBandwidth());
            } else {
                mTrafficMeterView.setVisibility(View.GONE);
            }

            // Only an account that can connect and is within its traffic limit gets its state
            // synced from the application flag; any other forces NO_BANDWIDTH.
            if (response.canConnect() && !response.isTrafficLimitExceeded()) {
                syncConnectionState();
                rateAppPresenter.showAlert(response);
            } else {
                setConnectionState(ConnectionState.NO_BANDWIDTH);
            }

            // Example: canConnect true with the limit exceeded gives NO_BANDWIDTH and the EXCEED
            // warning; canConnect false gives a paid or free renewal warning and never EXCEED.
            if (!response.canConnect()) {
                if (response.isPaid())
                    showWarningMessage(WarningType.PAID_RENEWAL);
                else
                    showWarningMessage(WarningType.FREE_RENEWAL);
            } else if (response.isTrafficLimitExceeded()){
                showWarningMessage(WarningType.EXCEED);
            }

            mIndicatorConnectionStateView.updateRemainingData();
	        // Runs after every account update so the other tabs pick up the new user data.
	        tabBarActivity.reloadFragments();
        }
    }

    @Override
    public void undefinedIp() {
        if (!isDetached() && getActivity() != null) {
            // Requests the IP again with the flag false, unlike the true used after state changes.
            infoPresenter.refreshIpAddress(false);
        }
    }

    @Override
    public void noNetwork() {
        hideUserProgress();
    }

    @Override
    public void updateUI() {
        if (!isDetached() && getActivity() != null) {
            refreshToggleUi();
        }

    }

    @Override
    public void showUserProgress() {
    }

    @Override
    public void hideUserProgress() {
        AnimationUtil.stopRefreshAnimation();
    }

    @Override
    public void showRateAppAlert() {

    }

    @Override
    public void forbiddenUser() {
        // Also reached from ForceLogoutReceiver, so both a server rejection and a FORCE_LOGOUT
        // broadcast end in the same forced logout.
        logoutPresenter.forceLogout(true);
    }

    @Override
    public void showWarningMessage(WarningType type) {
        // Nothing is shown while the fragment is being removed, and a visible warning dialog is
        // never replaced by a newer one.
        if (!isRemoving()) {
            if (warningDialog == null || !warningDialog.isShowing()) {
                warningDialog = NotificationUtil.createWarningNotificationDialogForType(tabBarActivity, type);
                warningDialog.show();
            }
        }
    }


    @Override
    public void showError(String message, int type) {
        // The no-internet text is matched against the localized string, so it turns into the
        // tooltip plus an IP refresh rather than a toast.
        if (getString(R.string.NoInternetConnectionWarning_Text).equals(message)) {
            showWarningTooltip(R.string.Message_CheckNetwork);
            undefinedIp();
        } else if ("error_failed_reconnect".equals(message)) {
            new AlertDialog.Builder(getContext()).setTitle(R.string.app_name)
                    .setMessage(R.string.Message_VPNAuthFailedError)
                    .setCancelable(true)
                    .setPositiveButton(R.string.Common_OK, (dialogInterface, i) -> updateUser())
                    .setNegativeButton(R.string.Action_Retry, (dialogInterface, i) -> prepareVpnService())
                    .show();
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            SentryUtils.capture(message);
        }
    }

    @Override
    public void showGeoIpData(GeoIpResponse response) {
        // The null check covers calls arriving after the view was unbound.
        if (mIndicatorConnectionStateView != null) {
            mIndicatorConnectionStateView.setLabels(response);
            hideUserProgress();
        }
    }

    public void showWarningTooltip(@StringRes int textRes) {
        // Warnings are shown only while the VPN tab is current; on other tabs the call is dropped,
        // not queued.
        if (!tabBarActivity.isCurrentTab(0)) {
            return;
        }

        HideMeLogger.w("Warning tooltip", getString(textRes));
        dismissWarningTooltip();
        // Anchored above the state icon, non-modal, non-focusable and not closed by touches, so it
        // stays until dismissWarningTooltip is called.
        warningTooltip = new Tooltip.Builder(getContext(), R.layout.view_warning, R.id.titleView)
                .anchorView(mIconConnectionStateView)
                .text(textRes)
                .gravity(Gravity.TOP)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .margin(getResources().getDimension(R.dimen.minimal_margin))
                .modal(false)
                .focusable(false)
                .build();
        warningTooltip.show();
    }

    public void dismissWarningTooltip() {
        if (warningTooltip != null && warningTooltip.isShowing()) {
            warningTooltip.dismiss();
        }
    }

    public final void refreshToggleUi() {
        // Maps state to toggle text and enabled flag as setConnectionState does, without changing
        // connectionState; CONNECTING leaves the enabled flag as it was.
        switch (connectionState) {
            case CONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                break;

            case DISCONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                mToggleProtectionButton.setEnabled(false);
                break;

            case NO_BANDWIDTH:
            case DISCONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_EnableVPN));
                if (networkAvailable) {
                    mToggleProtectionButton.setEnabled(true);
                }
                break;

            case CONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_DisableVPN));
                mToggleProtectionButton.setEnabled(true);
                break;
        }

        mIndicatorConnectionStateView.refreshUI();
        // The quick server, when set, is shown in place of the selected server.
        if (AppState.getQuickServer() != null) {
            location.setText(AppState.getQuickServer().getDisplayName());
        } else {
            location.setText(AppState.getServer().getDisplayName());
        }
    }

	public final void setConnectionState(ConnectionState connectionState) {
        // Returns before storing the state while views are unbound, so a state set then is lost
        // and the old value stays in connectionState.
        if (mIndicatorConnectionStateView == null) {
            return;
        }

        this.connectionState = connectionState;

        mIndicatorConnectionStateView.changeState(this.connectionState);

        switch (this.connectionState) {
            case CONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                break;

            case DISCONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                mToggleProtectionButton.setEnabled(false);
                break;

            case NO_BANDWIDTH:
            case DISCONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_EnableVPN));
                if (networkAvailable) {
                    mToggleProtectionButton.setEnabled(true);
                }
                break;

            case CONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_DisableVPN));
                mToggleProtectionButton.setEnabled(true);
                break;
        }

        // The icon always receives the offline flag from the last known network state.
        mIconConnectionStateView.changeState(this.connectionState, !networkAvailable);
	}

    public final void syncConnectionState() {
        // Can only yield CONNECTED or DISCONNECTED, taken from the application flag.
        if (HideMeApplication.isVpnConnected()) {
            setConnectionState(ConnectionState.CONNECTED);
        } else {
            setConnectionState(ConnectionState.DISCONNECTED);
        }
    }

    public final void openUpgradeView() {
        if (tabBarActivity != null) {
            tabBarActivity.openUpgradeView();
        }
    }

	public void reconnectVPN() {
		// If already DISCONNECTED, toggleProtection connects at once and clears the flag; if
		// CONNECTED, the connect follows via stateRefreshRunnable once onDisconnected runs.
		this.reconnecting = true;
		toggleProtection();
	}

    public void updateUser() {
        infoPresenter.forceUpdateInfo();
    }

    public final void updateInfo() {
        infoPresenter.updateInfo();
    }

    private class ForceLogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any FORCE_LOGOUT broadcast reaching this receiver logs the user out, whatever extras
            // it carries.
            forbiddenUser();
        }
    }
}
