/*
 * Runs the app's settings screen: it shows account, connection, auto-connect and app options,
 * reads each value from AppState and writes changes back there. onCreateView inflates the layout,
 * binds views through the ButterKnife binder and calls setupViews, which fills texts, checkbox
 * states, visibility and Android TV focus order. Row clicks open selection activities with request
 * codes. onActivityResult refreshes the affected row and reports a result code to the host
 * activity. Server callbacks (onSuccess, onFailure, onInvalid) and lifecycle hooks redraw the rows
 * from stored state. The port and random-port rows, and their focus links, are recomputed by
 * updateConnectionProtocol each time the protocol or port settings change.
 */
package co.taltevio.hide.me.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.BaseActivity;
import co.taltevio.hide.me.activities.ConnectionPerAppActivity;
import co.taltevio.hide.me.activities.ContactSupportActivity;
import co.taltevio.hide.me.activities.SelectedNetworksActivity;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.activities.WebViewActivity;
import co.taltevio.hide.me.activities.select.ConnectionNotificationListActivity;
import co.taltevio.hide.me.activities.select.LanguageListActivity;
import co.taltevio.hide.me.activities.select.ProtocolListActivity;
import co.taltevio.hide.me.activities.select.SocialShareListActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.LoginModule;
import co.taltevio.hide.me.dagger.modules.LogoutModule;
import co.taltevio.hide.me.dagger.modules.NetworkModule;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule;
import co.taltevio.hide.me.models.AutoConnectMode;
import co.taltevio.hide.me.models.AutoConnectOption;
import co.taltevio.hide.me.models.ConnectionNotification;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.listeners.UserListener;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl;
import co.taltevio.hide.me.mvp.views.LoginView;
import co.taltevio.hide.me.mvp.views.LogoutView;
import co.taltevio.hide.me.mvp.views.NetworkView;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;
import co.taltevio.hide.me.services.NetworkSchedulerService;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LanguageUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.SubscriptionUtil;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.utils.ViewNavigator;
import co.taltevio.hide.me.views.AutoConnectOptionsView;
import co.taltevio.hide.me.views.CheckboxField;
import co.taltevio.hide.me.views.MultiDescSettingField;
import co.taltevio.hide.me.views.SettingsField;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Acts as the view for several presenters at once: network, restore purchase and login, plus the
 * user-data listener and the auto-connect options callback. injectDependencies passes this
 * instance to their modules.
 */
public class SettingsFragment extends VpnConnectFragment implements NetworkView, RestorePurchaseView, LoginView, UserListener, AutoConnectOptionsView.AutoConnectListener
{
    /**
     * Request codes passed to startActivityForResult from this fragment; onActivityResult matches
     * on them, so each must stay distinct.
     */
    public static final int NETWORK_SELECTION_REQUEST_CODE      = 101;
    public static final int LANGUAGE_SELECTION_REQUEST_CODE     = 202;
    public static final int AUTO_MODE_SELECTION_REQUEST_CODE    = 303;
    public static final int CONNECTION_NOTIFICATION_SELECTION_REQUEST_CODE = 404;
    public static final int PROTOCOL_SELECTION_REQUEST_CODE = 505;

    /**
     * Result codes that onActivityResult sets on the host activity to report which setting
     * changed; they are plain ints, separate from the request codes above.
     */
    public static final int RESULT_LANGUAGE_SELECTION_CHANGED   = 10;
    public static final int RESULT_NETWORK_SELECTION_CHANGED    = 20;
    public static final int RESULT_AUTO_MODE_SELECTION_CHANGED  = 30;
    public static final int RESULT_CONNECTION_NOTIFICATION_SELECTION_CHANGED  = 40;
    public static final int RESULT_PROTOCOL_SELECTION_CHANGED  = 50;

    @Inject
    public LoginPresenter loginPresenter;

    @BindView(R.id.my_account_field)
    public MultiDescSettingField myAccountField;

    @BindView(R.id.connection_header)
    public TextView connectionHeader;

    @BindView(R.id.contact_support_field)
    public SettingsField contactSupportField;

    @BindView(R.id.app_header)
    public TextView appHeader;

    @BindView(R.id.language_field)
    public SettingsField languageField;

    @BindView(R.id.connection_protocol_field)
    public SettingsField connectionProtocolField;

    @BindView(R.id.auto_connect_field)
    public CheckboxField autoConnectField;

    @BindView(R.id.protection_notification_field)
    public SettingsField protectionNotificationField;

    @BindView(R.id.show_traffic_meter_divider)
    public View showTrafficMeterDivider;

    @BindView(R.id.show_traffic_meter)
    public CheckboxField showTrafficMeter;

    @BindView(R.id.restore_account_field)
    public SettingsField restoreAccountField;

    @BindView(R.id.restore_account_field_divider)
    public View restoreAccountFieldDivider;

    @BindView(R.id.about_header)
    public TextView aboutHeader;

    @BindView(R.id.legal_field)
    public SettingsField legalField;

    @BindView(R.id.privacy_policy_field)
    public SettingsField privacyPolicyField;

    @BindView(R.id.faq_field)
    public SettingsField faqField;

    @BindView(R.id.rate_app)
    public SettingsField rateApp;

    @BindView(R.id.action_share)
    public SettingsField shareApp;

    @BindView(R.id.action_quit)
    public Button quitApp;

    @BindView(R.id.title)
    public TextView actionBarTitle;

    @BindView(R.id.killswitch)
    public CheckboxField killswitch;

    @BindView(R.id.app_version)
    public TextView versionLabel;

    @Inject
    public NetworkPresenterImpl mNetworkPresenter;

    @Inject
    public UserInteractor userInteractor;

    @BindView(R.id.autoconnect_layout)
    public LinearLayout autoconnectLayout;

    @Inject
    public LogoutPresenter logoutPresenter;

    @BindView(R.id.logout_field)
    public Button logoutField;

    @Inject
    public RestorePurchasePresenter restorePresenter;

    /**
     * Created only in onCreateView, and only when the user has in-app purchases enabled and the
     * build is not the no-Play-Store variant; otherwise it stays null, which onDestroyView checks.
     */
    public SubscriptionUtil subscriptionUtil;

    /**
     * Set only by the subscription listener's purchaseRestored; while it is null, tapping the
     * restore-account row does nothing.
     */
    public SubscriptionUtil.Purchase purchase         = null;

    /**
     * Inflated lazily the first time an auto-connect mode row is tapped, then reused for later
     * taps.
     */
    public AutoConnectOptionsView autoConnectOptionsView;

    @BindView(R.id.secure_wifi)
    public SettingsField secureWiFi;

    @BindView(R.id.insecure_wifi)
    public SettingsField insecureWiFi;

    @BindView(R.id.mobile_network)
    public SettingsField mobileNetwork;

    @BindView(R.id.port_field)
    public SettingsField portField;

    @BindView(R.id.port_divider)
    public View portDivider;

    @BindView(R.id.wifi_networks)
    public SettingsField wifiNetworks;

    @BindView(R.id.random_port)
    public CheckboxField randomPortField;

    @BindView(R.id.random_port_divider)
    public View randomPortDivider;

    @BindView(R.id.connection_per_app)
    public SettingsField connectionPerApp;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the binder
     * throws if it is unbound twice.
     */
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before setupViews, which dereferences the bound fields right away.
        unbinder = ButterKnife.bind(this, view);

        // The SubscriptionUtil is skipped in no-Play-Store builds and for users without in-app
        // purchases, so purchase stays null for them.
        if (AppState.getUser().isInAppEnabled() && !BuildUtil.isNoPlayStore())
        {
            subscriptionUtil = new SubscriptionUtil(new SubscriptionUtil.SubscriptionListener()
            {
                @Override
                public void skuDetailsRead()
                {

                }

                @Override
                public void purchaseRestored(final SubscriptionUtil.Purchase purchase)
                {
                    // Stores the restored purchase on the fragment so that a later tap on the
                    // restore-account row can hand it to the restore presenter.
                    SettingsFragment.this.purchase = purchase;
                }

                @Override
                public void readingSkuDetailsFailed()
                {

                }

                @Override
                public void errorOccurred()
                {

                }

            });
        }

        // Runs after binding and after the optional SubscriptionUtil is set up, so every bound
        // field is non-null here.
        setupViews();

        return view;
    }

    /**
     * Fills the screen once per view creation. It sets texts and checkbox states from AppState,
     * hides rows the device or build cannot use, builds the TV focus chain and attaches the
     * checkbox listeners. The listeners are attached last, so the setChecked calls before them do
     * not trigger saves.
     */
    public final void setupViews()
    {
        updateTexts();

        killswitch.setChecked(AppState.killSwitchEnabled());
        showTrafficMeter.setChecked(AppState.needShowTrafficMeter());

        randomPortField.setChecked(AppState.isRandomPort());

        // Per-app connection is hidden on devices below Lollipop; the TV focus code below checks
        // this visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            connectionPerApp.setVisibility(View.GONE);
        }

        if (BuildUtil.isNoPlayStore())
        {
            rateApp.setVisibility(View.GONE);
        }

        // On Android TV the notification row is hidden and NEVER is stored as the notification
        // setting, so the stored value matches what the user can no longer change.
        if (BuildUtil.isAndroidTV(getContext()))
        {
            protectionNotificationField.setVisibility(View.GONE);

            DataUtil.saveConnectionNotification(ConnectionNotification.NEVER);

            // The row above the bottom actions depends on the build. Without the Play Store,
            // rateApp is hidden, so shareApp gets the up-link. That link points to per-app
            // connection when it is visible, and to the kill-switch checkbox otherwise.
            if (BuildUtil.isNoPlayStore())
            {
                if (connectionPerApp.getVisibility() == View.VISIBLE)
                {
                    shareApp.setNextFocusUpId(connectionPerApp.getId());
                }
                else
                {
                    shareApp.setNextFocusUpId(killswitch.getCheckBoxId());
                }
            }
            else
            {
                if (connectionPerApp.getVisibility() == View.VISIBLE)
                {
                    rateApp.setNextFocusUpId(connectionPerApp.getId());
                }
                else
                {
                    rateApp.setNextFocusUpId(killswitch.getCheckBoxId());
                }
            }

            secureWiFi.setNextFocusUpId(autoConnectField.getCheckBoxId());
            wifiNetworks.setNextFocusDownId(killswitch.getCheckBoxId());
            portField.setNextFocusDownId(autoConnectField.getCheckBoxId());
            connectionPerApp.setNextFocusUpId(killswitch.getCheckBoxId());

            // Focus down from the protocol row skips rows that are hidden for the current
            // protocol. For OpenVPN with a fixed port the chain is protocol, random-port checkbox,
            // port, auto-connect checkbox; with a random port it is protocol, random-port
            // checkbox, auto-connect checkbox; for other protocols it is protocol, auto-connect
            // checkbox. updateConnectionProtocol repeats the same wiring when the settings change.
            if (!AppState.getConnectionProtocol().isOpenVPN())
            {
                connectionProtocolField.setNextFocusDownId(autoConnectField.getCheckBoxId());
                autoConnectField.checkBox().setNextFocusUpId(connectionProtocolField.getId());
            }
            else
            {
                connectionProtocolField.setNextFocusDownId(randomPortField.getCheckBoxId());

                if (AppState.isRandomPort())
                {
                    randomPortField.checkBox().setNextFocusDownId(autoConnectField.getCheckBoxId());
                    autoConnectField.checkBox().setNextFocusUpId(randomPortField.getCheckBoxId());
                }
                else
                {
                    randomPortField.checkBox().setNextFocusDownId(portField.getId());
                    portField.setNextFocusUpId(randomPortField.getCheckBoxId());
                    portField.setNextFocusDownId(autoConnectField.getCheckBoxId());
                    autoConnectField.checkBox().setNextFocusUpId(portField.getId());
                }
            }
        }

        ///////////////////////////////////////////
        // Checkbox Settings Listeners
        //////////////////////////////////////////
        killswitch.setOnChangeListener(new CheckboxField.CheckboxChangeListener()
        {
            @Override
            public void onChange(final boolean isChecked)
            {
                // The kill switch is stored straight from the checkbox state; nothing else on
                // screen depends on it.
                saveKillSwitch();
            }
        });

        showTrafficMeter.setOnChangeListener(new CheckboxField.CheckboxChangeListener()
        {
            @Override
            public void onChange(final boolean isChecked)
            {
                saveTrafficMeter();
            }
        });

        autoConnectField.setOnChangeListener(new CheckboxField.CheckboxChangeListener()
        {
            @Override
            public void onChange(final boolean isChecked)
            {
                // Saves the new state and starts or stops the network service, which also shows or
                // hides the per-network options block.
                updateAutoConnect();
            }
        });

        // The choice is stored first, so the port rows' visibility and focus follow it.
        randomPortField.setOnChangeListener(new CheckboxField.CheckboxChangeListener()
        {
            @Override
            public void onChange(final boolean isChecked)
            {
                AppState.useRandomPort(isChecked);
                updateConnectionProtocol();
            }
        });
    }

    /**
     * Reads the checkbox instead of a passed value, so it must only run after the checkbox state
     * has changed.
     */
    public final void saveKillSwitch() {
        AppState.setKillSwitch(killswitch.isChecked());
    }

    /**
     * Stores the setting, then asks the tab activity to rebuild its VPN fragment so the meter
     * appears or disappears there.
     */
    public final void saveTrafficMeter() {
        AppState.setShowTrafficMeter(showTrafficMeter.isChecked());
        // Any exception from the cast or the reload, for example when the host is not a
        // TabBarActivity or the fragment is detached, is caught, so the stored setting still
        // stands.
        try {
            ((TabBarActivity) getActivity()).reloadVPNFragment();
        } catch (Exception e) {

        }
    }

    /**
     * Persists the checkbox first, then keeps the service and the options block in step with it:
     * checked starts the network service and shows autoconnectLayout, unchecked stops its
     * foreground state and hides the block.
     */
    public final void updateAutoConnect() {
        AppState.setAutoConnect(autoConnectField.isChecked());

        if (autoConnectField.isChecked()) {
            NetworkSchedulerService.startNetworkService(true);
            autoconnectLayout.setVisibility(View.VISIBLE);
        } else {
            NetworkSchedulerService.stopForeground();
            autoconnectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every static title from string resources, then calls the update methods that fill
     * descriptions from AppState. onActivityResult calls it again after a language change, so all
     * visible labels are redrawn in the new locale.
     */
    public final void updateTexts()
    {
        connectionHeader.setText(R.string.SettingsPage_ConnectionBlock);
        appHeader.setText(R.string.SettingsPage_AppSettingsBlock);
        aboutHeader.setText(R.string.SettingsPage_About);
        actionBarTitle.setText(R.string.generalsettings);

        contactSupportField.setTitle(R.string.ContactSupportPage_Title);
        languageField.setTitle(R.string.SettingsPage_LanguageText);
        protectionNotificationField.setTitle(R.string.SettingsPage_ShowNotificationTitle);
        autoConnectField.setTitle(R.string.SettingsPage_AutoConnectTitle);
        updateAutoConnectChecked();
        restoreAccountField.setTitle(R.string.SettingsPage_RestorePurchaseTitle);
        legalField.setTitle(R.string.SettingsPage_TermsOfService);
        privacyPolicyField.setTitle(R.string.Settings_PrivacyPolicyTitle);
        logoutField.setText(R.string.Menu_LogoutButton);
        myAccountField.setTitle(R.string.SettingsPage_MyAccountText);
        faqField.setTitle(R.string.SettingsPage_FAQ);
        connectionProtocolField.setTitle(R.string.Common_Protocol);
        portField.setTitle(R.string.Common_Port);

        showTrafficMeter.setTitle(R.string.UI_settingsForm_ShowTrafficMeter);
        killswitch.setTitle(R.string.UI_settingsForm_BindInternetToVPN_AppStore);
        rateApp.setTitle(R.string.Action_RateApp);
        shareApp.setTitle(R.string.MenuView_ShareButton);
        quitApp.setText(R.string.Action_Quit);
        randomPortField.setTitle(R.string.UI_settingsForm_OpenVPN_ChooseRandomPort);

        updateConnectionProtocol();
        updateAutoConnectChecked();
        updateProtectionNotification();
        updateAccountInfo();

        // The action bar title is only set when the host is a BaseActivity that has a support
        // action bar; in any other host the step is skipped.
        if (getActivity() != null)
        {
            if(getActivity() instanceof BaseActivity) {
                ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
                if (actionBar != null)
                {
                    actionBar.setTitle(R.string.Common_Settings);
                }
            }
        }

        // The version text is the localized label followed by Util.getVersion, separated by one
        // space.
        versionLabel.setText(getString(R.string.Settings_Version) + " " + Util.getVersion(getContext()));

        updateAutoConnectDescriptions();
    }

    /**
     * Shows the options block only while auto-connect is enabled. Each mode row's description is
     * the name of the option currently stored for that mode. onResume and onOptionClick call it so
     * the descriptions follow changes made elsewhere.
     */
    public final void updateAutoConnectDescriptions()
    {
        autoconnectLayout.setVisibility(AppState.isAutoConnectEnabled() ? View.VISIBLE : View.GONE);

        secureWiFi.setTitle(getString(R.string.AutoConnect_SecureWIFI));
        secureWiFi.setDescription(AppState.getAutoOption(AutoConnectMode.SECURE_WIFI).getOptionName());
        insecureWiFi.setTitle(getString(R.string.AutoConnect_InsecureWIFI));
        insecureWiFi.setDescription(AppState.getAutoOption(AutoConnectMode.INSECURE_WIFI).getOptionName());
        mobileNetwork.setTitle(getString(R.string.AutoMode_MobileNetwork));
        mobileNetwork.setDescription(AppState.getAutoOption(AutoConnectMode.MOBILE).getOptionName());
        wifiNetworks.setTitle(getString(R.string.AutoConnect_WiFiNetworks));
    }

    /**
     * Rebuilds the account row from scratch from AppState.getUser(). It shows the plan, the
     * username unless it is exactly 40 characters long, an expiry line, and, for limited plans
     * that have not expired, the data left.
     */
    public final void updateAccountInfo()
    {
        UserResponse user = AppState.getUser();
        String expires = user.getExpiresAt();
        String expired;

        myAccountField.clearDescriptions();

        myAccountField.setUserType("");
        myAccountField.addDescription(getString(R.string.Account_Plan) + ":", user.getType());

        if (AppState.getUserName().length() != 40 ) {
            myAccountField.addDescription(getString(R.string.LoginPage_UsernameInput) + ":", AppState.getUserName());
        }

        boolean isExpired = false;
        try {
            // When the expiry string equals the UpgradePage_na resource text, only the
            // expired-plan title is shown and no date is parsed.
            if (TextUtils.equals(expires, HideMeApplication.getInstance().getString(R.string.UpgradePage_na))) {
                myAccountField.addDescription(getString(R.string.PaidPlanExpiredDialog_Title_Text), "");
            } else {

                // Expects an ISO timestamp without milliseconds. For example, 2030-05-01T10:00:00Z
                // is shown as 01 May 2030 in an English locale. A value that fails to parse lands
                // in the catch below, so no expiry line is added and isExpired stays false.
                final DateTime dateTime = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(expires);
                final Locale locale = AppState.getLocale();
                expired = dateTime.toString(DateTimeFormat.forPattern("dd MMM YYYY").withLocale(locale));

                if (dateTime.isBeforeNow()) {
                    isExpired = true;

                    // For a past date the row shows the expired-plan title with any exclamation
                    // marks removed, and isExpired suppresses the data line further down.
                    String expiredLabel = getString(R.string.PaidPlanExpiredDialog_Title_Text).replace("!", "");
                    myAccountField.addDescription(expiredLabel, "");
                } else {
                    myAccountField.addDescription(getString(R.string.Settings_Expiry) + ":", expired);
                }
            }
        } catch (Exception e) {
            LogUtil.e("Expired date format failure " + expires);
        }

        if (!user.isUnlimited()
                && !isExpired) {
            // Both byte counts are formatted by Util.getRepresentationTraffic and placed into the
            // short progress string as remaining and total.
            long bandwidthLeft = user.getBandwidthLeft();
            long totalAvailable = user.getAvailableBandwidth();

            myAccountField.addDescription(getString(R.string.UI_settingsForm_DataAvailable) + ":",
                    getString(R.string.TrafficIndicator_ShortProgressText,
                            Util.getRepresentationTraffic(getContext(), bandwidthLeft),
                            Util.getRepresentationTraffic(getContext(), totalAvailable)));
        }
    }

    /**
     * The description is the string resource that the stored notification choice supplies, so the
     * row follows whatever ConnectionNotificationListActivity saved.
     */
    public final void updateProtectionNotification()
    {
        int displayName = DataUtil.getConnectionNotification().getDescriptionStringResId();
        protectionNotificationField.setDescription(displayName);
    }

    /**
     * The null check lets this run safely after the views are unbound. The current locale string
     * is mapped through LanguageUtil.find to its display text.
     */
    public final void updateLanguageDescription()
    {
        if (languageField != null)
        {
            String currentLanguage = AppState.getLocale().toString();
            LanguageUtil language = LanguageUtil.find(currentLanguage);
            languageField.setDescription(language.getRepresentation());
        }
    }

    /**
     * Guarded like updateLanguageDescription, because onSuccess and onActivityResult can call it
     * when the views may be gone.
     */
    public final void updateAutoConnectChecked() {
        if (autoConnectField != null) {
            autoConnectField.setChecked(AppState.isAutoConnectEnabled());
        }
    }

    /**
     * Derives the protocol and port rows from AppState. The protocol's getValue() is used as a
     * string-resource name and looked up with getIdentifier. OpenVPN shows the random-port rows
     * and shows the port rows only when a fixed port is chosen. Any other protocol hides all four
     * port views. The random-port listener and the port dialog call this after storing their
     * change.
     */
    public final void updateConnectionProtocol() {
        if (connectionProtocolField != null)
        {
            final String packageName = getContext().getPackageName();
            final int displayName = getContext().getResources().getIdentifier(AppState.getConnectionProtocol().getValue(), "string", packageName);
            connectionProtocolField.setDescription(getContext().getString(displayName));

            portField.setDescription(AppState.getPort());

            if (AppState.getConnectionProtocol().isOpenVPN() ) {
                randomPortField.setVisibility(View.VISIBLE);
                randomPortDivider.setVisibility(View.VISIBLE);
                portField.setVisibility(AppState.isRandomPort() ? View.GONE : View.VISIBLE);
                portDivider.setVisibility(AppState.isRandomPort() ? View.GONE : View.VISIBLE);
                // The default down-focus targets the random-port row itself. On TV this is
                // replaced just below by its checkbox id, because the checkbox is what actually
                // takes focus there.
                connectionProtocolField.setNextFocusDownId(randomPortField.getId());
            } else {
                portField.setVisibility(View.GONE);
                portDivider.setVisibility(View.GONE);
                randomPortField.setVisibility(View.GONE);
                randomPortDivider.setVisibility(View.GONE);
                connectionProtocolField.setNextFocusDownId(autoConnectField.getCheckBoxId());
            }

            // Same TV focus chain as in setupViews, rebuilt here because the visible rows may have
            // changed since then.
            if (BuildUtil.isAndroidTV(getContext()))
            {
                if (!AppState.getConnectionProtocol().isOpenVPN())
                {
                    connectionProtocolField.setNextFocusDownId(autoConnectField.getCheckBoxId());
                    autoConnectField.checkBox().setNextFocusUpId(connectionProtocolField.getId());
                }
                else
                {
                    connectionProtocolField.setNextFocusDownId(randomPortField.getCheckBoxId());

                    if (AppState.isRandomPort())
                    {
                        randomPortField.checkBox().setNextFocusDownId(autoConnectField.getCheckBoxId());
                        autoConnectField.checkBox().setNextFocusUpId(randomPortField.getCheckBoxId());
                    }
                    else
                    {
                        randomPortField.checkBox().setNextFocusDownId(portField.getId());
                        portField.setNextFocusUpId(randomPortField.getCheckBoxId());
                        portField.setNextFocusDownId(autoConnectField.getCheckBoxId());
                        autoConnectField.checkBox().setNextFocusUpId(portField.getId());
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Passing null fills the rows from stored state without saving anything, because onSuccess
        // only calls AppState.save for a non-null response.
        onSuccess(null);
    }

    @Override
    public void onDestroyView()
    {
        // SubscriptionUtil exists only for in-app users, so the null check covers the other
        // builds.
        if (subscriptionUtil != null) {
            subscriptionUtil.unbind();
        }
        super.onDestroyView();
        // Clears all bound fields after super.onDestroyView. Afterwards, late callbacks see
        // languageField as null and return early in onSuccess.
        unbinder.unbind();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The presenter inherited from VpnConnectFragment registers its receiver in onResume and
        // unregisters it here, so the receiver is only active while the screen is resumed. Pending
        // network requests are cancelled as well.
        presenter.unregisterReceiver();
        mNetworkPresenter.cancel();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on each resume so the auto-connect descriptions pick up changes made in other
        // screens, such as the selected-networks activity.
        updateAutoConnectDescriptions();
        presenter.registerReceiver();
    }

    @Override
    public void showNetworkProgress() {

    }

    @Override
    public void hideNetworkProgress() {

    }

    @Override
    public void showNetworkList(final List<VpnServer> servers) {
    }


    @Override
    public void showError(final String message, final int errorCode) {

    }

    /**
     * Each branch needs RESULT_OK and its own request code; a cancelled selection leaves the
     * screen and the host's result untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NETWORK_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(RESULT_NETWORK_SELECTION_CHANGED);
        }

        // A language change refetches the server list, updates the language row, reports
        // RESULT_LANGUAGE_SELECTION_CHANGED and then redraws every text through updateTexts.
        if (requestCode == LANGUAGE_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mNetworkPresenter.getServers();
            updateLanguageDescription();
            getActivity().setResult(RESULT_LANGUAGE_SELECTION_CHANGED);
            updateTexts();
        }

        if (requestCode == PROTOCOL_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateConnectionProtocol();
            getActivity().setResult(RESULT_PROTOCOL_SELECTION_CHANGED);
        }

        if (requestCode == AUTO_MODE_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateAutoConnectChecked();
            getActivity().setResult(RESULT_AUTO_MODE_SELECTION_CHANGED);
        }

        if (requestCode == CONNECTION_NOTIFICATION_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateProtectionNotification();
            getActivity().setResult(RESULT_CONNECTION_NOTIFICATION_SELECTION_CHANGED);
        }
    }

    @OnClick({R.id.contact_support_field})
    public void contactSupport()
    {
        if (getActivity() != null)
        {
            Activity activity = getActivity();
            // Started from the activity rather than the fragment, so the result for request code
            // 911 goes to the activity's onActivityResult and not to this fragment's.
            activity.startActivityForResult(new Intent(activity, ContactSupportActivity.class), 911);
        }
    }

    @Override
    public void onFailure(final String message, final int errorCode) {
        // Both failure callbacks redraw from the stored user, so the screen keeps showing the last
        // saved data rather than going blank.
        onSuccess(null);
    }

    @Override
    public void onInvalid() {
        onSuccess(null);
    }

    @Override
    public void injectDependencies(final AppComponent appComponent) {
        // Creates a subcomponent whose modules receive this fragment as their view, except
        // LogoutModule, which gets a LogoutView around the activity. inject(this) then fills the
        // @Inject fields such as loginPresenter, mNetworkPresenter, userInteractor,
        // logoutPresenter and restorePresenter.
        appComponent.plus(new NetworkModule(this), new RestorePurchaseModule(this), new LogoutModule(new LogoutView(getActivity())), new LoginModule(this), new VpnConnectModule(this)).inject(this);
    }


    /**
     * The three network-type rows share one options panel, and each passes its own
     * AutoConnectMode.
     */
    @OnClick({R.id.secure_wifi})
    public void onSecureWiFiClick() {
        showAutoConnectOptions(AutoConnectMode.SECURE_WIFI);
    }

    @OnClick({R.id.insecure_wifi})
    public void onInsecureWiFiClick() {
        showAutoConnectOptions(AutoConnectMode.INSECURE_WIFI);
    }

    @OnClick({R.id.mobile_network})
    public void onMobileNetworkClick() {
        showAutoConnectOptions(AutoConnectMode.MOBILE);
    }

    @OnClick({R.id.wifi_networks})
    public void onWiFiNetworksClicked() {
        // The selected-networks screen returns no result. Its effect shows up through
        // updateAutoConnectDescriptions in onResume.
        startActivity(new Intent(getContext(), SelectedNetworksActivity.class));
    }

    @OnClick({R.id.language_field})
    public void onLocationClick() {
        Intent networkSelectionTabActivity = new Intent(getActivity(), LanguageListActivity.class);
        startActivityForResult(networkSelectionTabActivity, LANGUAGE_SELECTION_REQUEST_CODE);
    }

    @OnClick({R.id.connection_protocol_field})
    public void onConnectionProtocolClick()
    {
        Intent protocolSelectionActivity = new Intent(getActivity(), ProtocolListActivity.class);
        startActivityForResult(protocolSelectionActivity, PROTOCOL_SELECTION_REQUEST_CODE);
    }

    @OnClick({R.id.protection_notification_field})
    public void onProtectionNotificationClick() {
        Intent connectionNotificationSelectionIntent = new Intent(getActivity(), ConnectionNotificationListActivity.class);
        startActivityForResult(connectionNotificationSelectionIntent, CONNECTION_NOTIFICATION_SELECTION_REQUEST_CODE);
    }

    /**
     * Only acts once the SubscriptionUtil has reported a restored purchase; otherwise the tap has
     * no effect.
     */
    @OnClick({R.id.restore_account_field})
    public void onRestoreAccountClick() {
        if (purchase != null) {
            restorePresenter.createDialog(getContext(), purchase);
        }
    }

    @OnClick({R.id.legal_field})
    public void onLegalClick() {
        startActivity(WebViewActivity.buildIntent(getActivity(), getString(R.string.legal_url), getString(R.string.SettingsPage_TermsOfService)));
    }

    @OnClick({R.id.privacy_policy_field})
    public void onPrivacyPolicyClick() {
        startActivity(WebViewActivity.buildIntent(getActivity(), getString(R.string.privacy_policy_url), getString(R.string.Settings_PrivacyPolicyTitle)));
    }

    @OnClick({R.id.logout_field})
    public void onLogoutClick() {
        logoutPresenter.logoutClicked();
    }

    @Override
    public void navigateToMain() {
        if (getActivity() != null) {
            ((TabBarActivity)getActivity()).selectTab(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 300);
        }
    }

    @Override
    public void onSuccess(UserResponse response) {

        // Returns early when the fragment is detached or its views are unbound, so none of the
        // update methods touch null fields.
        if (isDetached() || languageField == null) {
            return;
        }

        // The response is saved before the rows are redrawn, so these updates read the new user.
        if (response != null) {
            AppState.save(response);
        }

        // The order does not depend on the response. Every row is redrawn from AppState, and
        // updateTrafficMeterVisibility runs last, after updateAccountInfo has shown the same
        // user's limits.
        updateConnectionProtocol();
        updateAutoConnectChecked();
        updateLanguageDescription();
        updateProtectionNotification();
        updateAccountInfo();
        updateTrafficMeterVisibility();
    }

    @OnClick({R.id.faq_field})
    public void onFaqClick() {
        // The FAQ URL resource is formatted with the current locale's language code, so the page
        // opens in the app's selected language.
        final String locale = AppState.getLocale().getLanguage();
        startActivity(WebViewActivity.buildIntent(getActivity(), getString(R.string.faq_url, locale), getString(R.string.SettingsPage_FAQ)));
    }

    @OnClick({R.id.rate_app})
    public void rateApp()
    {
        ViewNavigator.goToRateApp(getContext());
    }

    @OnClick({R.id.action_share})
    public void shareApp() {
        startActivity(new Intent(getContext(), SocialShareListActivity.class));
    }

    @OnClick({R.id.action_quit})
    public void quitApp()
    {
        String message = getString(R.string.Message_Quit);

        // When the VPN is connected, a second line warns that quitting disables protection.
        if (HideMeApplication.isVpnConnected())
        {
            message += "\n" + getString(R.string.Message_DisablingProtection);
        }

        final String finalMessage = message;
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(finalMessage)
                .setPositiveButton(getString(R.string.Common_Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (getActivity() != null) {
                            // Confirming moves the whole task to the background and finishes the
                            // host activity; the null check covers a fragment that has been
                            // detached while the dialog was open.
                            getActivity().moveTaskToBack(true);
                            getActivity().finish();
                        }
                    }})
                .setNegativeButton(getString(R.string.Common_Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }}).show();
    }

    /**
     * The current session is logged out before logging in with the restored credentials, so the
     * login starts from a logged-out state.
     */
    @Override
    public void purchaseRestored(String userName, String password) {
        logoutPresenter.forceLogout(false);
        loginPresenter.tryLogin(userName, password, false);
    }

    @Override
    public void updateUI()
    {
        // Fetches fresh user data with this fragment as the listener, and the result comes back
        // through onSuccess or onFailure.
        if (userInteractor != null)
        {
            userInteractor.getUserData(this);
        }
    }

    @OnClick({R.id.backButton})
    public void close()
    {
        ((TabBarActivity) getActivity()).selectTab(0);
    }

    @OnClick(R.id.connection_per_app)
    public void connectioPerApp() {
        startActivity(new Intent(getContext(), ConnectionPerAppActivity.class));
    }

    /**
     * Creates the shared options panel from TabBarActivity on first use and registers this
     * fragment as its listener. Each call then shows the panel for the given mode and moves focus
     * into it.
     */
    public final void showAutoConnectOptions(final AutoConnectMode purpose)
    {
        if (autoConnectOptionsView == null && getActivity() != null)
        {
            autoConnectOptionsView = ((TabBarActivity) getActivity()).inflateAutoConnectOptionView();
            autoConnectOptionsView.setListener(this);
        }

        autoConnectOptionsView.showView(purpose);
        autoConnectOptionsView.setFocus();
    }

    @Override
    public void onOptionClick(final Object tag, final AutoConnectOption option)
    {
        // The tag is cast to an AutoConnectMode, the mode the panel was opened for. The option is
        // stored by ordinal, so reordering AutoConnectOption changes how saved values are read
        // back.
        AutoConnectMode purpose = (AutoConnectMode) tag;
        AppState.save(purpose, option.ordinal());
        updateAutoConnectDescriptions();
    }

    @OnClick({R.id.port_field})
    public void onPortClicked()
    {
        // Builds a port dialog whose OK button is only enabled while the typed text parses as an
        // int and passes AppState.isPortInRange. The message shows the allowed range from the
        // stored MIN_PORT and MAX_PORT values.
        if (getContext() != null)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle(R.string.Common_PortSelection);
            alertDialogBuilder.setMessage("(" + AppState.getPort("MIN_PORT") + " - " + AppState.getPort("MAX_PORT") + ")");

            View view =  getLayoutInflater().inflate(R.layout.edit_text_view, null);
            final EditText input = (EditText) view.findViewById(R.id.edit_text);

            alertDialogBuilder.setView(view);

            alertDialogBuilder.setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            alertDialogBuilder.setPositiveButton(R.string.Common_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                    String port = input.getText().toString();
                    // Integer.valueOf cannot fail here, because OK is only enabled after the text
                    // watcher has parsed the same text; the protocol rows are then redrawn to show
                    // the new port.
                    AppState.setPort(Integer.valueOf(port));
                    updateConnectionProtocol();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // The dialog's buttons only exist after show(), so the positive button is looked up
            // and disabled at this point, before any text is typed.
            final Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setAlpha(0.5f);
            button.setEnabled(false);

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
                {
                    // Empty text, letters or a number too large for an int, such as 99999999999,
                    // throw NumberFormatException and leave OK disabled; a number outside the
                    // allowed range is disabled by the else branch.
                    try
                    {
                        String port = String.valueOf(s);
                        if (AppState.isPortInRange(Integer.valueOf(port)))
                        {
                            button.setAlpha(1.0f);
                            button.setEnabled(true);
                        }
                        else
                        {
                            button.setAlpha(0.5f);
                            button.setEnabled(false);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        button.setAlpha(0.5f);
                        button.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {}
            });
        }
    }

    /**
     * Acts only for users without unlimited data. It shows the meter row and its divider, syncs
     * the checkbox from AppState and links the TV focus to the checkbox. For unlimited users
     * nothing here changes.
     */
    public final void updateTrafficMeterVisibility() {
        if (!AppState.getUser().isUnlimited()) {
            showTrafficMeterDivider.setVisibility(View.VISIBLE);
            showTrafficMeter.setVisibility(View.VISIBLE);

            showTrafficMeter.setChecked(AppState.needShowTrafficMeter());
            languageField.setNextFocusUpId(showTrafficMeter.getCheckBoxId());
            shareApp.setNextFocusDownId(showTrafficMeter.getCheckBoxId());
            // Re-saving the unchanged value still triggers the VPN fragment reload in
            // saveTrafficMeter, which brings the tab in line with the stored setting.
            saveTrafficMeter();
        }
    }
}
