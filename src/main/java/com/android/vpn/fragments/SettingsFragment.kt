/*
 * Builds the settings tab. onCreate takes the activity-scoped view models and starts observing
 * user, logout and restore results. onViewCreated hides the rows the device or build cannot use,
 * may ask billing for a purchase to restore, applies the stored values and only then attaches
 * listeners. updateTexts is the single refresh path: it rewrites every label and then the
 * protocol, auto-connect and value rows from AppState and DataUtil, and onResume, updateUI and the
 * user observer all go through it. A row click starts another screen, starts one for a result read
 * in onActivityResult, or writes AppState directly and redraws the rows it affects.
 */
package com.android.vpn.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.AppearanceActivity
import com.android.vpn.activities.BaseActivity
import com.android.vpn.activities.ConnectionPerAppActivity
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.DnsActivity
import com.android.vpn.activities.LockAppActivity
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.ManageAccountActivity
import com.android.vpn.activities.MessagesActivity
import com.android.vpn.activities.NetworkProtectionActivity
import com.android.vpn.activities.SecondUpgradeActivity
import com.android.vpn.activities.SelectedNetworksActivity
import com.android.vpn.activities.SmartGuardActivity
import com.android.vpn.activities.SocialCenterActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.activities.WifiPermissionsActivity
import com.android.vpn.activities.select.ConnectionNotificationListActivity
import com.android.vpn.activities.select.LanguageListActivity
import com.android.vpn.activities.select.ProtocolListActivity
import com.android.vpn.activities.select.SocialShareListActivity
import com.android.vpn.activities.select.VPNTunnelInternetProtocolListActivity
import com.android.vpn.databinding.EditTextViewBinding
import com.android.vpn.databinding.FragmentSettingsBinding
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.utils.ViewNavigator
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.viewmodels.WiFiViewModel
import com.android.vpn.views.AutoConnectOptionsView
import com.android.vpn.views.RestorePurchaseModal

/**
 * Settings tab. Each row opens the screen of its name or toggles a stored value in AppState; the
 * shown values are read again on every resume, so changes made on those screens appear on return.
 */
class SettingsFragment : BaseFragment<FragmentSettingsBinding>(), AutoConnectOptionsView.AutoConnectListener {
    /**
     * These are filled in onCreate only when an activity is present, and every use goes through
     * ?., so a null model turns the call into a no-op.
     */
    private var userViewModel: UserViewModel? = null
    private var purchaseViewModel: PurchaseViewModel? = null
    private var serversViewModel: ServersViewModel? = null
    private var wifiViewModel: WiFiViewModel? = null
    /**
     * Lives from onViewCreated to onDestroyView. Every billing outcome below ends in unbind, and
     * onDestroyView unbinds again for a query still pending.
     */
    private var subscriptionUtil: SubscriptionUtil? = null

    /**
     * Set only when the billing inventory returns a purchase; the restore row is shown from then on.
     */
    private var purchase: Purchase? = null

    /**
     * Inflated through the host TabBarActivity on first use and reused for every auto-connect mode.
     */
    private var autoConnectOptionsView: AutoConnectOptionsView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the tab bar sees the same login and user data.
        userViewModel = activity?.let { ViewModelProviders.of(it).get(UserViewModel::class.java) }
        purchaseViewModel = activity?.let { ViewModelProviders.of(it).get(PurchaseViewModel::class.java) }
        serversViewModel = activity?.let { ViewModelProviders.of(it).get(ServersViewModel::class.java) }
        wifiViewModel = activity?.let { ViewModelProviders.of(it).get(WiFiViewModel::class.java) }

        // The observers use the fragment, not its view, as lifecycle owner. Registering them here
        // attaches them once per fragment and keeps them across view recreation, which is why
        // their callbacks reach the views only through binding?.
        observeUser()
        observeLogout()
        observeRestore()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is inflated without attaching; the fragment manager adds the returned root to
        // container.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The restore row appears only once the store returns a purchase to restore. Billing is
        // asked only for in-app users on builds with the Play Store.
        binding?.restoreAccountField?.visibility = View.GONE
        binding?.restoreAccountFieldDivider?.visibility = View.GONE
        if (AppState.user.isInAppEnabled && !BuildUtil.isNoPlayStore) {
            // Billing connects asynchronously, and the inventory is asked for only once the
            // connection is up. Each outcome unbinds, so the connection is held for this one
            // query.
            subscriptionUtil = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
                override fun onServiceConnected() {
                    subscriptionUtil?.getInventory(object : SubscriptionUtil.InventoryListener {
                        override fun onInventoryFetched(purchasedItems: List<Purchase>) {
                            // Only the first purchase is kept for restore; an empty list leaves
                            // purchase null and the row hidden.
                            purchase = purchasedItems.firstOrNull()
                            if (purchase != null) {
                                binding?.restoreAccountField?.visibility = View.VISIBLE
                                binding?.restoreAccountFieldDivider?.visibility = View.VISIBLE
                            }
                            subscriptionUtil?.unbind()
                        }

                        override fun onNoData() {
                            subscriptionUtil?.unbind()
                        }
                    })
                }

                override fun onNotSupported() {
                    subscriptionUtil?.unbind()
                }
            })
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding?.connectionPerApp?.visibility = View.GONE
        }
        if (BuildUtil.isNoPlayStore) {
            binding?.rateApp?.visibility = View.GONE
        }
        // Android TV has no notification row, and the stored choice is forced to NEVER there.
        if (BuildUtil.isAndroidTV(context)) {
            binding?.protectionNotificationField?.visibility = View.GONE
            DataUtil.saveConnectionNotification(ConnectionNotification.NEVER)
        }

        updateTexts()
        // Random port is set only here, not in updateTexts, so its switch reflects AppState as of
        // view creation.
        binding?.randomPort?.isChecked = AppState.isRandomPort()

        setListeners()
    }

    override fun onDestroyView() {
        // This drops a query that may still be pending when the view goes away, then clears the
        // client so the next onViewCreated creates its own.
        subscriptionUtil?.unbind()
        subscriptionUtil = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        updateTexts()
    }

    override fun updateUI() {
        // A call while detached refreshes nothing. Otherwise the stored data is drawn at once, and
        // again when the fetched user reaches the observer.
        if (isDetached || activity == null) {
            return
        }
        // The user observer redraws the rows once the fresh user data arrives.
        userViewModel?.getUserInfo()
        updateTexts()
    }

    /**
     * Listeners are attached after the stored values are applied, so loading them saves nothing.
     */
    private fun setListeners() {
        binding?.let {
            // Only protocol and language are opened for a result. Every other screen saves its own
            // choice, and the rows pick it up in onResume.
            it.connectionProtocolField.setOnClickListener { openForResult(ProtocolListActivity::class.java, PROTOCOL_SELECTION_REQUEST_CODE) }
            it.internetProtocolField.setOnClickListener { open(VPNTunnelInternetProtocolListActivity::class.java) }
            it.portField.setOnClickListener { onPortClicked() }
            // Toggling random port changes which port rows are visible, so the protocol section is
            // redrawn right away.
            it.randomPort.setOnChangeListener { _, isChecked ->
                AppState.useRandomPort(isChecked)
                updateConnectionProtocol()
            }
            it.autoConnectField.setOnChangeListener { _, isChecked -> updateAutoConnect(isChecked) }
            it.secureWifi.setOnClickListener { showAutoConnectOptions(AutoConnectMode.SECURE_WIFI) }
            it.insecureWifi.setOnClickListener { showAutoConnectOptions(AutoConnectMode.INSECURE_WIFI) }
            it.mobileNetwork.setOnClickListener { showAutoConnectOptions(AutoConnectMode.MOBILE) }
            it.wifiNetworks.setOnClickListener { open(SelectedNetworksActivity::class.java) }
            it.networkProtection.setOnClickListener { open(NetworkProtectionActivity::class.java) }
            it.connectionPerApp.setOnClickListener { open(ConnectionPerAppActivity::class.java) }
            it.configureDns.setOnClickListener { open(DnsActivity::class.java) }
            it.dnsFilter.setOnClickListener { open(SmartGuardActivity::class.java) }
            // The tab bar is told at once, so its connection panel matches the stored flag without
            // waiting for a resume.
            it.expandConnectionDetailsField.setOnChangeListener { _, isChecked ->
                AppState.setExpandConnectionDetails(isChecked)
                (activity as? TabBarActivity)?.changeExpandConnState(isChecked)
            }

            it.protectionNotificationField.setOnClickListener { open(ConnectionNotificationListActivity::class.java) }
            it.messagesField.setOnClickListener { open(MessagesActivity::class.java) }

            it.languageField.setOnClickListener { openForResult(LanguageListActivity::class.java, LANGUAGE_SELECTION_REQUEST_CODE) }
            it.appearance.setOnClickListener { open(AppearanceActivity::class.java) }
            it.lockAppField.setOnClickListener { open(LockAppActivity::class.java) }
            it.manageAccountField.setOnClickListener { open(ManageAccountActivity::class.java) }
            it.upgradeAccountField.setOnClickListener { openUpgradeView() }
            it.restoreAccountField.setOnClickListener { showRestoreDialog() }

            it.socialCenterField.setOnClickListener { open(SocialCenterActivity::class.java) }
            it.actionShare.setOnClickListener { open(SocialShareListActivity::class.java) }
            it.faqField.setOnClickListener {
                startActivity(WebViewActivity.faqIntent(requireContext(), getString(R.string.lbl_faq)))
            }
            it.contactSupportField.setOnClickListener { open(ContactSupportActivity::class.java) }
            it.rateApp.setOnClickListener { ViewNavigator.goToRateApp(requireContext()) }
            it.aboutField.setOnClickListener { showAbout() }

            it.logoutField.setOnClickListener { onLogoutClicked() }
            it.actionQuit.setOnClickListener { quitApp() }
        }
    }

    private fun open(screen: Class<out Activity>) {
        startActivity(Intent(requireContext(), screen))
    }

    private fun openForResult(screen: Class<out Activity>, requestCode: Int) {
        startActivityForResult(Intent(requireContext(), screen), requestCode)
    }

    /**
     * Only RESULT_OK counts. The protocol list answers a WireGuard pick the user may not use with
     * an "UPGRADE" intent instead of saving it; a new language reloads the server list, whose
     * names are localized. The rows themselves are redrawn by onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == PROTOCOL_SELECTION_REQUEST_CODE && data?.action == "UPGRADE") {
            openUpgradeView()
        } else if (requestCode == LANGUAGE_SELECTION_REQUEST_CODE) {
            serversViewModel?.getServers()
        }
    }

    /**
     * Re-applies every string from resources, so a language change shows without recreating the
     * view, then refreshes every shown value.
     */
    private fun updateTexts() {
        // onViewCreated, onResume, updateUI and the user observer all end here, so each of them
        // redraws the whole screen; with no binding nothing happens.
        val binding = binding ?: return

        binding.connectionHeader.setText(R.string.lbl_connection)
        binding.notificationsHeader.setText(R.string.lbl_notifications)
        binding.appHeader.setText(R.string.lbl_account)
        binding.aboutHeader.setText(R.string.lbl_about)

        binding.connectionProtocolField.setTitle(R.string.Common_Protocol)
        binding.internetProtocolField.setTitle(R.string.UI_settingsForm_General_ServerIPVersion)
        binding.portField.setTitle(R.string.lbl_port)
        binding.randomPort.setTitle(R.string.lbl_random_port)
        binding.autoConnectField.setTitle(R.string.lbl_auto_connect)
        binding.secureWifi.setTitle(R.string.AutoConnect_SecureWIFI)
        binding.insecureWifi.setTitle(R.string.AutoConnect_InsecureWIFI)
        binding.mobileNetwork.setTitle(R.string.AutoMode_MobileNetwork)
        binding.wifiNetworks.setTitle(R.string.AutoConnect_WiFiNetworks)
        binding.networkProtection.setTitle(R.string.Settings_NetworkProtection)
        binding.connectionPerApp.setTitle(R.string.Connection_Per_App)
        binding.configureDns.setTitle(R.string.UI_settingsForm_ConfigureDNS)
        binding.dnsFilter.setTitle(R.string.Settings_SmartGuard)
        binding.expandConnectionDetailsField.setTitle(R.string.lbl_show_connection_details)

        binding.protectionNotificationField.setTitle(R.string.SettingsPage_ShowNotificationTitle)
        binding.messagesField.setTitle(R.string.MessageCenter_Title)

        binding.languageField.setTitle(R.string.SettingsPage_LanguageText)
        binding.appearance.setTitle(R.string.Common_Appearance)
        binding.lockAppField.setTitle(R.string.Settings_LockApp)
        binding.manageAccountField.setTitle(R.string.Settings_ManageAccount)
        binding.upgradeAccountField.setTitle(R.string.Action_Upgrade)
        binding.restoreAccountField.setTitle(R.string.lbl_restore_purchase)

        binding.socialCenterField.setTitle(R.string.SocialCenter_Title)
        binding.actionShare.setTitle(R.string.MenuView_ShareButton)
        binding.faqField.setTitle(R.string.lbl_faq)
        binding.contactSupportField.setTitle(R.string.ContactSupportPage_Title)
        binding.rateApp.setTitle(R.string.lbl_rate_the_app)
        binding.aboutField.setTitle(R.string.lbl_about)
        binding.logoutField.setText(R.string.lbl_log_out)
        binding.actionQuit.setText(R.string.Action_Quit)

        binding.appVersion.text = AppUtil.getVersion(requireContext())

        // The value rows come after the titles. updateConnectionProtocol also reapplies the row
        // visibility and the TV focus order, which both depend on the current protocol.
        updateConnectionProtocol()
        updateAutoConnectDescriptions()
        updateValues()
    }

    /**
     * Current choices of the list screens, read from where those screens store them.
     */
    private fun updateValues() {
        val binding = binding ?: return
        binding.internetProtocolField.setDescription(AppState.internetProtocolType.value)
        binding.configureDns.setDescription(if (AppState.useCustomDns()) R.string.Common_Manual else R.string.VpnProtocol_Auto)
        binding.protectionNotificationField.setDescription(DataUtil.getConnectionNotification().descriptionStringResId)
        // The locale is matched by its toString form, e.g. en_US, and the found language's
        // representation is shown.
        binding.languageField.setDescription(LanguageUtil.find(AppState.locale.toString()).getRepresentation())
        binding.appearance.setDescription(AppState.appearance.getOptionName())
        binding.expandConnectionDetailsField.isChecked = AppState.isConnectionDetailsExpanded

        // Upgrading is offered only to users without a paid plan.
        val upgradeVisibility = if (AppState.user.isPaid) View.GONE else View.VISIBLE
        binding.upgradeAccountField.visibility = upgradeVisibility
        binding.upgradeAccountFieldDivider.visibility = upgradeVisibility
    }

    /**
     * The per-mode rows show only while auto-connect is on; each shows the option stored for its
     * mode.
     */
    private fun updateAutoConnectDescriptions() {
        val binding = binding ?: return
        // The switch and the per-mode layout both follow AppState, so a change saved elsewhere
        // shows on return.
        binding.autoConnectField.isChecked = AppState.isAutoConnectEnabled()
        binding.autoconnectLayout.visibility = if (AppState.isAutoConnectEnabled()) View.VISIBLE else View.GONE
        // Each mode's option is read on its own: after onOptionClick saves an option for MOBILE,
        // only mobileNetwork's description changes.
        binding.secureWifi.setDescription(AppState.getAutoOption(AutoConnectMode.SECURE_WIFI).getOptionName())
        binding.insecureWifi.setDescription(AppState.getAutoOption(AutoConnectMode.INSECURE_WIFI).getOptionName())
        binding.mobileNetwork.setDescription(AppState.getAutoOption(AutoConnectMode.MOBILE).getOptionName())
    }

    /**
     * Stores the flag, then starts the network service in the foreground or takes it out of the
     * foreground to match. Without the Wi-Fi permissions nothing can arm, so their screen opens,
     * as the tab bar does on resume.
     */
    private fun updateAutoConnect(isChecked: Boolean) {
        AppState.setAutoConnect(isChecked)

        if (isChecked) {
            // The service starts before the permission check, so the flag and the service stay on
            // even if the user leaves the permissions screen without granting.
            NetworkSchedulerService.startNetworkService(true)
            binding?.autoconnectLayout?.visibility = View.VISIBLE
            // Only an explicit false opens the screen; a missing view model counts as having
            // permissions.
            if (wifiViewModel?.hasPermissions() == false) {
                open(WifiPermissionsActivity::class.java)
            }
        } else {
            NetworkSchedulerService.stopForeground()
            binding?.autoconnectLayout?.visibility = View.GONE
        }
    }

    /**
     * Random port applies only to OpenVPN; the manual port row shows only while random port is
     * off. On Android TV, D-pad focus is wired around the rows that are hidden.
     */
    private fun updateConnectionProtocol() {
        val binding = binding ?: return
        // The protocol is read once, so every branch below works from the same value.
        val protocol = AppState.connectionProtocol
        binding.connectionProtocolField.setDescription(protocol.getName(context))
        // The port description is set even when the row ends up hidden, so it is current once
        // random port is switched off.
        binding.portField.setDescription(AppState.getPort())

        if (protocol.isOpenVPN()) {
            // For OpenVPN with random port on, the switch shows and the port row hides; with
            // random port off, both show. Any other protocol hides all four views.
            val portVisibility = if (AppState.isRandomPort()) View.GONE else View.VISIBLE
            binding.randomPort.visibility = View.VISIBLE
            binding.randomPortDivider.visibility = View.VISIBLE
            binding.portField.visibility = portVisibility
            binding.portDivider.visibility = portVisibility
        } else {
            binding.portField.visibility = View.GONE
            binding.portDivider.visibility = View.GONE
            binding.randomPort.visibility = View.GONE
            binding.randomPortDivider.visibility = View.GONE
        }

        if (BuildUtil.isAndroidTV(context)) {
            // For a non-OpenVPN protocol, down from the protocol row goes straight to the
            // auto-connect checkbox, and up from it comes back.
            val autoConnectId = binding.autoConnectField.checkBoxId
            if (!protocol.isOpenVPN()) {
                binding.connectionProtocolField.nextFocusDownId = autoConnectId
                binding.autoConnectField.checkBox()?.nextFocusUpId = binding.connectionProtocolField.id
            } else {
                val randomPortId = binding.randomPort.checkBoxId
                binding.connectionProtocolField.nextFocusDownId = randomPortId
                // The hidden port row is skipped in both directions while random port is on.
                if (AppState.isRandomPort()) {
                    binding.randomPort.checkBox()?.nextFocusDownId = autoConnectId
                    binding.autoConnectField.checkBox()?.nextFocusUpId = randomPortId
                } else {
                    binding.randomPort.checkBox()?.nextFocusDownId = binding.portField.id
                    binding.portField.nextFocusUpId = randomPortId
                    binding.portField.nextFocusDownId = autoConnectId
                    binding.autoConnectField.checkBox()?.nextFocusUpId = binding.portField.id
                }
            }
        }
    }

    private fun showAutoConnectOptions(mode: AutoConnectMode) {
        // The panel is created, and its listeners registered, only once. If the host is not a
        // TabBarActivity the panel stays null, the click does nothing, and the next click tries
        // again.
        if (autoConnectOptionsView == null) {
            autoConnectOptionsView = (activity as? TabBarActivity)?.inflateAutoConnectOptionView()
            autoConnectOptionsView?.setListener(this)
            autoConnectOptionsView?.registerBackPressListener(this)
        }
        autoConnectOptionsView?.showView(mode)
        autoConnectOptionsView?.setFocus()
    }

    /**
     * Options are stored by ordinal under the mode the panel was shown for.
     */
    override fun onOptionClick(key: Any?, option: AutoConnectOption) {
        // A key that is not an AutoConnectMode is ignored.
        val mode = key as? AutoConnectMode ?: return
        // Storing the ordinal ties saved values to AutoConnectOption's declaration order, so
        // reordering that enum changes what stored values mean.
        AppState.save(mode, option.ordinal)
        updateAutoConnectDescriptions()
    }

    /**
     * OK stays disabled until the text is a port inside the range the network settings allow.
     */
    private fun onPortClicked() {
        // With bounds of 1024 and 2000, the message reads (1024 - 2000); then 1500 enables OK,
        // while 80 or abc keeps it disabled.
        val minPort = AppState.getPort("MIN_PORT")
        val maxPort = AppState.getPort("MAX_PORT")
        val view = EditTextViewBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_port)
            .setMessage("($minPort - $maxPort)")
            .setView(view.root)
            .setNegativeButton(R.string.Common_Cancel) { di: DialogInterface, _: Int -> di.dismiss() }
            .setPositiveButton(R.string.Common_OK) { _: DialogInterface, _: Int ->
                AppState.savePort(view.editText.text.toString().trim())
                // The saved text is the trimmed field, which the watcher has already checked is a
                // port in range.
                updateConnectionProtocol()
            }
            .show()

        // getButton returns the button only after show(), which is why this runs afterwards. OK
        // starts disabled until the first valid edit.
        val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        okButton.alpha = 0.5f
        okButton.isEnabled = false
        view.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Both ends are inclusive: maxPort passes and maxPort + 1 does not. A number too
                // long for Int parses to null and is rejected.
                val port = s.toString().trim().toIntOrNull()
                val valid = port != null && port in minPort..maxPort
                okButton.alpha = if (valid) 1.0f else 0.5f
                okButton.isEnabled = valid
            }
        })
    }

    private fun openUpgradeView() {
        val parent = activity
        // Inside the tab bar the upgrade opens there; from any other host the upgrade screen is
        // started, and with no activity nothing happens.
        if (parent is TabBarActivity) {
            parent.openUpgradeView()
        } else if (parent != null) {
            SecondUpgradeActivity.openUpgrade(parent)
        }
    }

    /**
     * The legal pages and the bundled licenses, each shown in the web view screen.
     */
    private fun showAbout() {
        val titles = arrayOf(
            getString(R.string.SettingsPage_TermsOfService),
            getString(R.string.Settings_PrivacyPolicyTitle),
            getString(R.string.Common_Licenses)
        )
        val urls = arrayOf(
            getString(R.string.legal_url),
            getString(R.string.privacy_policy_url),
            getString(R.string.Common_Licenses)
        )
        // which indexes titles and urls alike, so both arrays must keep the same order and length.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_about)
            .setItems(titles) { di: DialogInterface, which: Int ->
                di.dismiss()
                startActivity(WebViewActivity.buildIntent(requireContext(), urls[which], titles[which]))
            }
            .show()
    }

    private fun showRestoreDialog() {
        // The row is hidden until a purchase is known, and a click without one does nothing.
        val restorable = purchase ?: return
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.SettingsPage_RestorePurchaseDescription))
            .setPositiveButton(getString(R.string.Common_Yes)) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                showProgress()
                // The result arrives asynchronously through the observers in observeRestore, and
                // the progress stays up until one of them answers.
                purchaseViewModel?.restorePurchase(restorable)
            }
            .setNegativeButton(getString(R.string.Common_No)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * The restored account replaces the current session: it is cleared locally, then the restored
     * credentials log in. The password modal retries the restore with the stored purchase.
     */
    private fun observeRestore() {
        // A non-null value carries the two arguments handed to login. A null value ends the
        // restore, and the progress is simply hidden.
        purchaseViewModel?.restore?.observe(this) {
            if (it != null) {
                // The progress stays up through logout and login; loginSuccess or
                // loginRequestError below hides it.
                userViewModel?.logout(true)
                userViewModel?.login(false, it.first, it.second)
            } else {
                hideProgress()
            }
        }
        purchaseViewModel?.openRestorePurchaseModal?.observe(this) { username ->
            hideProgress()
            // When this fires the progress is hidden, and the modal shows the username. Its
            // callback retries only while purchase is still set.
            RestorePurchaseModal.alert(requireContext()) { password ->
                purchase?.let {
                    showProgress()
                    purchaseViewModel?.restorePurchase(it, password)
                }
            }.show(username)
        }
        // A null error hides the progress without showing anything.
        purchaseViewModel?.restoreRequestError?.observe(this) {
            hideProgress()
            it.error?.let { message -> showError(message) }
        }
        // loginSuccess belongs to the activity-scoped model, so a login finished by another screen
        // of the same activity also hides this progress.
        userViewModel?.loginSuccess?.observe(this) { hideProgress() }
        // loginRequestError, user and logoutSuccess are read from UserViewModel's companion, so
        // they are shared by every observer in the process, not scoped to this activity.
        UserViewModel.loginRequestError.observe(this) {
            hideProgress()
            it.error?.let { message -> showError(message) }
        }
    }

    private fun observeUser() {
        // Any user update redraws the whole screen, e.g. the upgrade row hides once the user
        // becomes paid.
        UserViewModel.user.observe(this) { updateTexts() }
    }

    /**
     * After confirmation; the logout itself stops the VPN and the network service.
     */
    private fun onLogoutClicked() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.lbl_log_out)
            .setPositiveButton(R.string.Common_Yes) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                showProgress()
                userViewModel?.logout()
            }
            .setNegativeButton(R.string.Common_Cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * The session is gone, so the login screen replaces the whole task.
     */
    private fun observeLogout() {
        UserViewModel.logoutSuccess.observe(this) {
            hideProgress()
            // Without an activity the observer only hides the progress.
            activity?.let {
                val intent = Intent(it, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops every screen in the task, so back cannot return
                // to the logged-out tabs; finish ends this activity explicitly as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                it.finish()
            }
        }
    }

    /**
     * After confirmation the task goes to the background; quitting stops a connected VPN and
     * finishes the activity.
     */
    private fun quitApp() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.Action_Quit)
            .setPositiveButton(R.string.Common_Yes) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The dialog can outlive the fragment's attachment, so the activity is checked on
                // click.
                (activity as? BaseActivity<*>)?.let {
                    it.moveTaskToBack(true)
                    it.quitApp()
                }
            }
            .setNegativeButton(R.string.Common_Cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    companion object {
        /**
         * onActivityResult tells the list screens apart by these codes alone, so they stay
         * distinct.
         */
        const val LANGUAGE_SELECTION_REQUEST_CODE = 202
        const val PROTOCOL_SELECTION_REQUEST_CODE = 505
    }
}
