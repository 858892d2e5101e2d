/*
 * Runs the main screen of the VPN app. It shows the connection state, account type, traffic meter,
 * public IP with a country flag and the chosen server, and it lets the user toggle protection,
 * pick a server, upgrade or check their IP. The VPN callbacks onConnecting, onConnected,
 * onDisconnecting and onDisconnected all go through applyConnectionState, which sets the shared
 * connectionState field and redraws the toggle button and both state views. toggleProtection reads
 * that same field to decide whether to start, stop or upgrade. InfoPresenter sends its results
 * back through updateView, showGeoIpData, the progress methods and noNetwork.
 * onConnectivityChanged receives network changes between onResume and onPause and keeps
 * networkAvailable current, and that field gates the toggle button.
 */
package co.taltevio.hide.me.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.select.NetworkListActivity;
import co.taltevio.hide.me.activities.select.SocialShareListActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.InfoModule;
import co.taltevio.hide.me.dagger.modules.LogoutModule;
import co.taltevio.hide.me.dagger.modules.RateAppModule;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule;
import co.taltevio.hide.me.fragments.RateUsFragment;
import co.taltevio.hide.me.models.ConnectionState;
import co.taltevio.hide.me.models.UserType;
import co.taltevio.hide.me.models.WarningType;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.LogoutView;
import co.taltevio.hide.me.mvp.views.RateAppView;
import co.taltevio.hide.me.mvp.views.UserView;
import co.taltevio.hide.me.onlineCheck.EndpointAndConnectivityData;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;
import co.taltevio.hide.me.services.SubmitPurchaseService;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.AnimationUtil;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.FlagSpriteHelper;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.NotificationUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.SnackbarUtil;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.utils.ViewNavigator;
import co.taltevio.hide.me.views.IconConnectionStateView;
import co.taltevio.hide.me.views.IndicatorConnectionStateView;
import co.taltevio.hide.me.views.TrafficMeterView;
import co.taltevio.hide.me.views.tooltip.Tooltip;

import com.bumptech.glide.manager.ConnectivityMonitor;

import java.util.Locale;

import javax.inject.Inject;

public class MainActivity extends VpnConnectActivity implements GeoIpView, RateAppView, UserView, EndpointOnlineCheck.EndpointOnlineCheckListener,
    ConnectivityMonitor.ConnectivityListener {

    @Inject
    protected HideMeServiceFactory hideMeServiceFactory;

    @Inject
    protected LogoutPresenter logoutPresenter;

    @Inject
    protected InfoPresenter infoPresenter;

    @Inject
    protected RateAppPresenter rateAppPresenter;

    @Inject
    protected AutoConnectBroadcastReceiver autoConnectBroadcastReceiver;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.consumption_view)
    protected TrafficMeterView mTrafficMeterView;

    @BindView(R.id.profile_type_text_view)
    protected TextView mProfileTypeTextView;

    @BindView(R.id.public_ip_text_view)
    protected TextView mPublicIpTextView;

    @BindView(R.id.country_view)
    protected ImageView mCountryView;

    @BindView(R.id.toggle_protection_button)
    protected AppCompatButton mToggleProtectionButton;

    @BindView(R.id.icon_connection_state_view)
    protected IconConnectionStateView mIconConnectionStateView;

    @BindView(R.id.indicator_connection_state_view)
    protected IndicatorConnectionStateView mIndicatorConnectionStateView;

    @BindView(R.id.upgrade_button)
    protected TextView mUpgradeButton;

    @BindView(R.id.refresh_button)
    protected ImageView mRefreshButton;

    @BindView(R.id.check_button)
    protected TextView mCheckButton;

    @BindView(R.id.user_progress_progress_title)
    TextView mUserProgressProgressTitle;

    @BindView(R.id.server_label_view)
    TextView mServerLabelView;

    @BindView(R.id.change_server_button)
    TextView mChangeServerButton;

    /**
     * Holds the warning dialog currently shown, if any. showWarningMessage reads it so that it
     * never stacks a second warning dialog.
     */
    private Dialog warningDialog;

    private Tooltip tooltip;

    /**
     * Holds the last user passed to updateView. refreshTexts uses it to redraw the account texts
     * after a locale change.
     */
    private UserResponse user;

    private EndpointOnlineCheck endpointOnlineCheck;

    /**
     * Starts false, so the first onConnectivityChanged call (made from onResume) always runs an IP
     * check or an endpoint check. After that it changes only inside onConnectivityChanged.
     */
    private Boolean networkAvailable = false;

    /**
     * Only applyConnectionState writes this field, and toggleProtection switches on it. It starts
     * as DISCONNECTED until a VPN callback or updateView sets it.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;

    /**
     * Attached to the refresh button only while no refresh is in progress. showUserProgress
     * removes it and hideUserProgress puts it back, so a refresh cannot be started twice at once.
     * A user of type UNKNOWN gets a refresh that also fetches user info, and any other user gets
     * an IP-only refresh.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserType.UNKNOWN.equals(AppState.getUser().getType())) {
                infoPresenter.refreshIpWithUserInfo(false);
            } else {
                infoPresenter.refreshIpAddress(false);
            }
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Binding must come before setupToolbar and updateServerLabel, because both of them write
        // to bound views.
        ButterKnife.bind(this);

        // Built after super.onCreate, which is where the injected hideMeServiceFactory is expected
        // to be set.
        endpointOnlineCheck = new EndpointOnlineCheck(this, hideMeServiceFactory);

        // If the protocol is OpenVPN, the app flag says disconnected and the device reports an
        // active VPN, the flag is set to true. updateConnectionStateFromVpn later reads this flag
        // to show CONNECTED.
        if (AppState.getConnectionProtocol().isOpenVPN() && !HideMeApplication.isVpnConnected() && AutoConnectUtil.isDeviceConnectedToVPN()) {
            HideMeApplication.setIsVpnConnected(true);
        }

        setupToolbar();

        updateServerLabel();

        // The receiver is registered once per onCreate and unregistered in onDestroy, so the two
        // calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction("android.intent.action.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE");
        registerReceiver(autoConnectBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2020 (settings and network list) and 4040 (account upgrade) are started from this
        // class. Any code not listed here is passed to super.
        switch (requestCode) {

            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        updateServerLabel();
                        Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
                        break;
                }
                break;
            // For code 2020 the server label is redrawn for every result code, before the result
            // code is even checked.
            case 2020:

                updateServerLabel();

                switch (resultCode) {
                    case 1:
                        infoPresenter.updateInfo(true);
                        break;
                    // Result 10 rebuilds the toolbar menu and the fixed button texts, refreshes
                    // user info and widgets, then reapplies the stored locale. applyLocale calls
                    // refreshTexts.
                    case 10:
                        setupToolbar();
                        mChangeServerButton.setText(R.string.MainPage_ChangeLocationButton);
                        mCheckButton.setText(R.string.MainPage_IPCheck);
                        refreshUserInfo();
                        Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
                        applyLocale(AppState.getLanguage().getLocale());
                        break;
                    default:
                        break;
                }
                break;
            case 3030:
                // Here result 1 is a failure, while Activity.RESULT_OK (-1) is success. Success
                // refreshes info, may show a notice and tells the rate-app presenter about the
                // renewal.
                switch (resultCode) {
                    case 1:
                        SnackbarUtil.showSnackBar(this, R.string.RenewWebBrowserPage_RenewFail);
                        break;
                    case Activity.RESULT_OK:
                        infoPresenter.updateInfo(true);
                        if (DataUtil.shouldShowNotice()) {
                            SnackbarUtil.showSnackBar(this, R.string.RenewWebBrowserPage_RenewSuccess);
                        }
                        rateAppPresenter.afterRenewAccount();
                        break;
                    default:
                        break;
                }
                break;
            case 4040:
                if (resultCode == RESULT_OK) {
                    infoPresenter.updateInfo(true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    void onVpnPrepared() {
        //NO ACTION - update view from onConnect - onDisconnect
    }

    @Override
    public void showRateAppAlert() {
        RateUsFragment.show(this, R.id.rate_container);
    }

    @Override
    public void injectDependencies(AppComponent appComponent) {
        // Creates a subcomponent with four modules, each given this activity as its view, and
        // fills the @Inject fields above.
        appComponent.plus(new InfoModule(this, this), new LogoutModule(new LogoutView(this)), new VpnConnectModule(this), new RateAppModule(this)).inject(this);
    }

    /**
     * Called from onCreate and again on settings result 10. The menu is cleared before it is
     * inflated, so repeated calls do not duplicate items. onCreateOptionsMenu inflates nothing, so
     * the toolbar is the only source of menu items.
     */
    private void setupToolbar() {
        mToolbar.setTitle("");

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleMenuItem(item);
            }
        });

        mToolbar.getMenu().clear();

        mToolbar.inflateMenu(R.menu.main_menu);
    }

    /**
     * An UNKNOWN user type triggers a server fetch. InfoPresenter then reports back through
     * updateView. Any other type is drawn at once from the user stored in AppState.
     */
    private void refreshUserInfo() {
        final UserResponse user = AppState.getUser();

        if (UserType.UNKNOWN.equals(user.getType())) {
            infoPresenter.updateInfo(true);
        } else {
            updateView(user);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        HideMeApplication.getInstance().setConnectivityListener(this);
        // Pushes the current network state in straight away, so the UI matches it without waiting
        // for a change event. onPause clears this listener.
        onConnectivityChanged(AutoConnectUtil.connectionAvailable());

        refreshUserInfo();

        // While AppState holds an unsubmitted purchase, each resume starts the submit service
        // again.
        if (AppState.getSubmittingPurchase() != null) {
            startService(new Intent(this, SubmitPurchaseService.class));
        }

        applyLocale(AppState.getLanguage().getLocale());
    }

    @Override
    protected void onPause() {
        // Drops any pending disconnectedRunnable so it cannot run while the activity is paused. On
        // resume, refreshUserInfo reapplies the state through updateView when the stored user can
        // connect.
        handler.removeCallbacks(disconnectedRunnable);

        mIconConnectionStateView.onPause();
        mIndicatorConnectionStateView.onPause();

        // The presenter is checked for null before it is cancelled, because onPause can run
        // without it having been set.
        if (this.infoPresenter != null) {
            this.infoPresenter.cancel();
        }

        dismissTooltip();

        HideMeApplication.getInstance().clearConnectivityListener();

        super.onPause();
    }

    @Override
    public void onStop() {
        hideProgress();
        super.onStop();
    }

    @Override
    public void onConnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Connecting));

        applyConnectionState(ConnectionState.CONNECTING);
    }

    /**
     * A new VPN tunnel changes the public address, so the IP is fetched again, with the true flag,
     * once the state shows CONNECTED.
     */
    @Override
    public synchronized void onConnected() {
        hideProgress();

        applyConnectionState(ConnectionState.CONNECTED);

        infoPresenter.refreshIpAddress(true);
    }

    @Override
    public void onDisconnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting));

        applyConnectionState(ConnectionState.DISCONNECTING);
    }

    @Override
    public synchronized void onDisconnected() {
        hideProgress();

        // If the disconnect follows a DISCONNECTING state, for example after the user tapped the
        // button, the DISCONNECTED state is applied 2000 ms later and the IP and user info are
        // refreshed. Any other disconnect applies the state on the next handler turn, with a delay
        // of 0.
        long delay = 0L;

        if (connectionState == ConnectionState.DISCONNECTING) {
            delay = 2000L;

            infoPresenter.refreshIpWithUserInfo(true);
        }

        handler.postDelayed(disconnectedRunnable, delay);
    }

    @Override
    public void onVpnError(String error) {
        hideProgress();

        showError(error, Toast.LENGTH_LONG);
    }

    /**
     * A non-empty localError is shown as a short toast and sent to Sentry in place of error. With
     * localError null or "", the error goes through showError's matching.
     */
    public void onVpnError(String error, String localError) {
        hideProgress();

        if (localError != null && !localError.equals("")) {
            Toast.makeText(getContext(), localError, Toast.LENGTH_SHORT).show();
            SentryUtils.capture(localError);
        } else {
            showError(error, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onAuthError(String error) {
        hideProgress();

        // Retry calls toggleProtection again with whatever connectionState holds at that moment.
        // For example, in DISCONNECTED it starts a new connection attempt.
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(error)
            .setCancelable(true)
            .setPositiveButton(R.string.Common_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.Action_Retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toggleProtection();
                }
            })
            .show();
    }

    /**
     * Returns true for the five handled item ids and false otherwise, so unknown items fall
     * through to other handlers.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        switch (itemId) {
            case R.id.action_share:
                Intent shareListActivityIntent = new Intent(this, SocialShareListActivity.class);
                startActivity(shareListActivityIntent);
                return true;

            case R.id.action_settings:
                Intent settingsActivityIntent = new Intent(this, SettingsActivity.class);
                // Settings shares request code 2020 with the network list, so onActivityResult
                // handles both results the same way.
                startActivityForResult(settingsActivityIntent, 2020);
                return true;

            case R.id.action_rate_app:
                ViewNavigator.goToRateApp(this);
                return true;

            case R.id.action_quit:

                // The quit prompt gets an extra line only when the VPN flag shows protection is
                // on.
                String message = getString(R.string.Message_Quit);
                if (HideMeApplication.isVpnConnected()) {
                    message += "\n" + getString(R.string.Message_DisablingProtection);
                }

                new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.Common_Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            quitApp();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.Common_Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

                return true;

            case R.id.action_logout:
                logoutPresenter.logoutClicked();
                return true;
            default:
                return false;
        }
    }

    /**
     * Called from the toggle button and from the Retry buttons. DISCONNECTING and any other state
     * fall to default and do nothing, which matches the button being disabled in DISCONNECTING.
     */
    @OnClick(R.id.toggle_protection_button)
    public void toggleProtection() {
        switch (connectionState) {
            case CONNECTED:
                // If the UI says CONNECTED but the app flag does not, nothing is stopped.
                if (!HideMeApplication.isVpnConnected())
                    break;

                VpnManagerService.stopVpnService(getContext());

                infoPresenter.refreshIpAddress(true);
                break;
            case CONNECTING:
                VpnManagerService.stopVpnService(getContext());

                infoPresenter.refreshIpAddress(true);

                break;
            case NO_BANDWIDTH:
                openAccountUpgrade();
                break;
            case DISCONNECTED:
                // A connect attempt needs a network first, then a selected server. Without a
                // network, only the warning tooltip appears.
                if (AutoConnectUtil.connectionAvailable()) {
                    if (AppState.getVpnServer() != null) {
                        prepareVpnService();
                    } else {
                        showError(getString(R.string.Message_NoServerDefinedError), Toast.LENGTH_LONG);
                    }
                } else {
                    showWarningTooltip(R.string.Message_CheckNetwork);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.upgrade_button)
    public void upgradeClick() {
        openAccountUpgrade();
    }

    @OnClick(R.id.check_button)
    public void checkClick() {
        startActivity(WebViewActivity.buildIntent(getApplication(), getString(R.string.check_url), getString(R.string.IPCheckWindow_Title)));
    }

    @OnClick({R.id.change_server_button, R.id.country_view})
    public void serverListClick() {
        startActivityForResult(new Intent(this, NetworkListActivity.class), 2020);
    }

    private void openAccountUpgrade() {
        startActivityForResult(AccountUpgradeActivity.buildIntent(this, 1), 4040);
    }

    /**
     * Posted by onDisconnected and removed in onPause. When it runs, it applies DISCONNECTED.
     */
    Runnable disconnectedRunnable = new Runnable() {
        @Override
        public void run() {
            applyConnectionState(ConnectionState.DISCONNECTED);
        }
    };

    /**
     * Created while the activity is constructed, so it uses that thread's Looper. Its posted
     * runnables therefore run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * The enabled state of the button changes only in some cases. DISCONNECTED and NO_BANDWIDTH
     * enable it only when a network is available and never disable it. CONNECTING leaves it as it
     * was, so a connect can still be cancelled. DISCONNECTING disables it.
     */
    private void applyConnectionState(ConnectionState state) {
        connectionState = state;

        mIndicatorConnectionStateView.changeState(connectionState);

        switch (connectionState) {
            case DISCONNECTED:
            case NO_BANDWIDTH:
                mToggleProtectionButton.setText(getString(R.string.MainPage_EnableVPN));

                if (networkAvailable) {
                    mToggleProtectionButton.setEnabled(true);
                }
                break;
            case CONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                break;
            case DISCONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                mToggleProtectionButton.setEnabled(false);
                break;
            case CONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_DisableVPN));
                mToggleProtectionButton.setEnabled(true);
                break;
        }

        // The icon view also gets an offline flag. For example, CONNECTED with networkAvailable
        // false draws the connected state marked as offline.
        mIconConnectionStateView.changeState(connectionState, !networkAvailable);
    }

    @Override
    public void showError(String error, int length) {

        // The error is matched against the localized no-internet text, so the check works in
        // whichever language is currently loaded. A match shows the network tooltip and retries
        // the IP lookup.
        if (getString(R.string.NoInternetConnectionWarning_Text).equals(error)) {
            showWarningTooltip(R.string.Message_CheckNetwork);

            undefinedIp();
        } else if ("error_failed_reconnect".equals(error)) {
            new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.Message_VPNAuthFailedError)
                .setCancelable(true)
                .setPositiveButton(R.string.Common_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.Action_Retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toggleProtection();
                    }
                })
                .show();
        } else {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            SentryUtils.capture(error);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, because the menu is inflated directly on the
        // toolbar in setupToolbar.
        return true;
    }

    @Override
    public void updateView(UserResponse user) {
        this.user = user;

        mUpgradeButton.setText(user.getType().getUpgradeTextId());

        mProfileTypeTextView.setVisibility(View.VISIBLE);
        mProfileTypeTextView.setText(
            String.format(
                "%s %s",
                getString(R.string.MainPage_AccountType),
                user.getActualType().getName()
            )
        );

        // The meter is filled only when the stored AppState user is not unlimited and
        // needShowTrafficMeter is true. Otherwise it is hidden. This check reads
        // AppState.getUser(), not the user parameter.
        if (!(AppState.getUser().isUnlimited() || !AppState.needShowTrafficMeter())) {
            mTrafficMeterView.setValue(user.getBandwidth(), user.getAvailableBandwidth());
        } else {
            mTrafficMeterView.setVisibility(View.GONE);
        }

        // A user who cannot connect, or who has used up their traffic, is set to NO_BANDWIDTH. In
        // that state toggleProtection opens the upgrade screen and does not connect.
        if (user.canConnect() && !user.isTrafficLimitExceeded()) {
            updateConnectionStateFromVpn();

            rateAppPresenter.showAlert(user);
        } else {
            applyConnectionState(ConnectionState.NO_BANDWIDTH);
        }

        // For example, a user who can connect but has exceeded the limit gets NO_BANDWIDTH and an
        // EXCEED warning. A user who cannot connect gets a paid or free renewal warning depending
        // on isPaidUser.
        if (!user.canConnect()) {
            if (user.isPaidUser()) {
                showWarningMessage(WarningType.PAID_RENEWAL);
            } else {
                showWarningMessage(WarningType.FREE_RENEWAL);
            }
        } else if (user.isTrafficLimitExceeded()) {
            showWarningMessage(WarningType.EXCEED);
        }
    }

    private void updateServerLabel() {
        // This text matches the label that refreshTexts builds, so either method leaves it the
        // same.
        mServerLabelView.setText(
            String.format(
                "%s: %s",
                getString(R.string.SettingsPage_LocationText),
                AppState.getServer().getDisplayName()
            )
        );
    }

    @Override
    public void hideUserProgress() {
        // Restoring the click listener here re-enables manual refresh once a load finishes.
        AnimationUtil.stopRefreshAnimation();
        mUserProgressProgressTitle.setVisibility(View.GONE);
        mRefreshButton.setOnClickListener(refreshClickListener);
        mRefreshButton.clearAnimation();
    }

    @Override
    public void showUserProgress() {
        mRefreshButton.setOnClickListener(null);
        mRefreshButton.startAnimation(AnimationUtil.getRefreshAnimation());
        // The loading text is set and the flag hidden only while the progress title is not
        // visible.
        if (mUserProgressProgressTitle.getVisibility() != View.VISIBLE) {
            mPublicIpTextView.setText(getString(R.string.MainPage_Loading));
            hideCountryInfo();
        }
    }

    @Override
    public void showWarningMessage(WarningType warning) {
        // Skipped while the activity is finishing or a warning dialog is already showing, so at
        // most one warning is on screen.
        if (isFinishing() || (warningDialog != null && warningDialog.isShowing())) {
            return;
        }

        warningDialog = NotificationUtil.createWarningNotificationDialogForType(this, warning);
        warningDialog.show();
    }

    @Override
    public void forbiddenUser() {
        // The server rejected this user, so the session is logged out without asking.
        logoutPresenter.forceLogout(true);
    }

    private void updateConnectionStateFromVpn() {
        if (HideMeApplication.isVpnConnected()) {
            applyConnectionState(ConnectionState.CONNECTED);
        } else {
            applyConnectionState(ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void undefinedIp() {
        // Retries only the IP lookup, passing false.
        infoPresenter.refreshIpAddress(false);
    }

    @Override
    public void noNetwork() {
        hideUserProgress();

        // With no network, the IP text is emptied and the flag and check button are hidden.
        mPublicIpTextView.setText("");
        hideCountryInfo();
    }

    @Override
    public void showGeoIpData(String country, String ipAddress) {
        mPublicIpTextView.setText(ipAddress);
        mCountryView.setImageBitmap(FlagSpriteHelper.getFlagImage(getContext(), country));

        showCountryInfo();

        hideUserProgress();
    }

    /**
     * The IP text is aligned to the bottom of the flag. The flag is made INVISIBLE rather than
     * GONE, so it keeps its bounds and the alignment rule still refers to a laid-out view.
     */
    private void hideCountryInfo() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.country_view);

        mPublicIpTextView.setLayoutParams(layoutParams);
        mCountryView.setVisibility(View.INVISIBLE);
        mCheckButton.setVisibility(View.GONE);
    }

    private void showCountryInfo() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.country_view);
        // -1 is RelativeLayout.TRUE, so this turns the centring rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        mPublicIpTextView.setLayoutParams(layoutParams);
        mCountryView.setVisibility(View.VISIBLE);
        mCheckButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        LogUtil.d("CONNECTED to network: "+connected);

        // networkAvailable is read before it is updated, so this block runs only on the first call
        // or after a call that reported no network. That includes a call that is still offline,
        // which takes the IP-refresh branch.
        if (!networkAvailable) {
            //check connectivity
            if (connected && !HideMeApplication.getUrlResolved() && EndpointAndConnectivityData.getInstance().areEndpointsLoaded()) {
                endpointOnlineCheck.check(null);
            } else {
                infoPresenter.refreshIpAddress(true);
            }
        }

        networkAvailable = connected;

        if (connected) {
            dismissTooltip();

            // Going online enables the toggle unless the state is CONNECTED. Going offline shows
            // the tooltip but never disables the button here.
            if (connectionState != ConnectionState.CONNECTED) {
                if (!mToggleProtectionButton.isEnabled()) {
                    mToggleProtectionButton.setEnabled(true);
                }
            }
        } else {
            showWarningTooltip(R.string.Message_CheckNetwork);
        }

        mIconConnectionStateView.changeState(connectionState, !connected);
    }

    /**
     * Any earlier tooltip is dismissed first, so only one is shown. Touches do not dismiss it. It
     * stays until dismissTooltip runs, which happens on reconnect, on pause or before the next
     * tooltip.
     */
    private void showWarningTooltip(@StringRes int messageResource) {
        HideMeLogger.w("Warning tooltip", getString(messageResource));
        dismissTooltip();

        tooltip = new Tooltip.Builder(this, R.layout.view_warning, R.id.titleView)
            .anchorView(mIconConnectionStateView)
            .text(messageResource)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(false)
            .dismissOnInsideTouch(false)
            .margin(getResources().getDimension(R.dimen.minimal_margin))
            .modal(false)
            .focusable(false)
            .build();

        tooltip.show();
    }

    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(autoConnectBroadcastReceiver);
    }

    @Override
    public void reachedEndOfList(String urlResolved) {
    }

    @Override
    public void onOnlineChecked() {
        // Called when endpointOnlineCheck finishes, after onConnectivityChanged has started it.
        infoPresenter.refreshIpAddress(false);
        refreshUserInfo();
    }

    /**
     * Re-reads every visible string after a locale change. The switch uses the same rules as
     * applyConnectionState, but it does not change connectionState or the two state views.
     */
    private void refreshTexts() {

        mChangeServerButton.setText(R.string.MainPage_ChangeLocationButton);
        mCheckButton.setText(R.string.MainPage_IPCheck);
        mServerLabelView.setText(
            String.format(
                "%s: %s",
                getString(R.string.SettingsPage_LocationText),
                AppState.getServer().getDisplayName()
            )
        );
        mSendLogsButton.setText(R.string.SendDebugLogs);
        mDebugVersionLabel.setText(R.string.DebugVersion);

        //same as applyConnectionState, with the texts updated
        switch (connectionState) {
            case DISCONNECTED:
            case NO_BANDWIDTH:
                mToggleProtectionButton.setText(getString(R.string.MainPage_EnableVPN));

                if (networkAvailable) {
                    mToggleProtectionButton.setEnabled(true);
                }
                break;
            case CONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                break;
            case DISCONNECTING:
                mToggleProtectionButton.setText(getString(R.string.Common_Cancel));
                mToggleProtectionButton.setEnabled(false);
                break;
            case CONNECTED:
                mToggleProtectionButton.setText(getString(R.string.MainPage_DisableVPN));
                mToggleProtectionButton.setEnabled(true);
                break;
        }

        // The account texts are skipped until updateView has stored a user.
        if (user != null) {
            mUpgradeButton.setText(user.getType().getUpgradeTextId());

            mProfileTypeTextView.setText(
                String.format(
                    "%s %s",
                    getString(R.string.MainPage_AccountType),
                    user.getActualType().getName()
                )
            );
        }
    }

    private void applyLocale(final String localeString) {
        // localeString is used as a language code. It also becomes the JVM default, which affects
        // later String.format calls. API 23 and above use setLocale, and older versions set the
        // public field. refreshTexts then redraws the texts with the new resources.
        Locale locale = new Locale(localeString);
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        if (Build.VERSION.SDK_INT >= 23) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        refreshTexts();
    }
}
