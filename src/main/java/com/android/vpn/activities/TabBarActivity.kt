/*
 * Runs the app's main tabbed screen: a ViewPager fed by TabBarPagerAdapter, plus a custom tab bar
 * of four labels and icons, where the servers and streaming tabs share pager page 1 and settings
 * sits on page 3. onCreate binds the layout, gets the view models, selects the VPN tab and builds
 * the adapter, then registers observers on shared LiveData for errors, messages, login, upgrades
 * and VPN invalidation. The handlers for those observers live in the companion object and take the
 * activity as a parameter. Tab changes go through selectTab or tabClicked into setupTabs, which
 * recolors the bar and moves the pager. The inflate methods add hidden bottom-aligned panels, each
 * with a dimming cover view, to the root layout and return them to callers.
 */
package com.android.vpn.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.adapters.TabBarPagerAdapter
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.ActivityTabBarBinding
import com.android.vpn.databinding.TabBarItemBinding
import com.android.vpn.databinding.WarningFreeBinding
import com.android.vpn.errors.RequestError
import com.android.vpn.fragments.BaseFragment
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.fragments.VPNFragment
import com.android.vpn.models.Language
import com.android.vpn.models.WarningType
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.InAppUpdateViewModel
import com.android.vpn.viewmodels.MessagesViewModel
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.ReferrerViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.viewmodels.WiFiViewModel
import com.android.vpn.views.AddCustomServerView
import com.android.vpn.views.AddMultihopPopup
import com.android.vpn.views.AutoConnectOptionsView
import com.android.vpn.views.ConnectionView
import com.android.vpn.views.MultihopConnectionView
import com.android.vpn.views.SortView
import io.sentry.SentryLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open so subclasses can override the hooks marked open, such as the inflate methods, initAdapter,
 * setupTabs and the message check; binding comes from BaseActivity and is set in onCreate.
 */
open class TabBarActivity : BaseActivity<ActivityTabBarBinding>() {

    // Tab bar item adapter
    internal var adapter: TabBarPagerAdapter? = null
    /**
     * Obtained in onCreate through ViewModelProviders, so it is null before that and lives in the
     * activity's ViewModelStore across configuration changes.
     */
    internal var userViewModel: UserViewModel? = null
    /**
     * Source of the unread count and of messageToShow; it is private, yet the companion handlers
     * can read it because a companion object may access its enclosing class's private members.
     */
    private var messagesViewModel: MessagesViewModel? = null
    /**
     * Checked in onResume to decide whether the Wi-Fi permissions screen has to be opened.
     */
    private var wifiViewModel: WiFiViewModel? = null
    /**
     * Tab bar views bound onto the same root as binding in onCreate; selectTab dereferences it
     * with !!, so tab selection must not run before onCreate.
     */
    internal var tabBar: TabBarItemBinding? = null
    /**
     * Used once in onCreate to fetch install referrer data through getReferrerInfoIfNecessary.
     */
    private var referrerViewModel: ReferrerViewModel? = null
    /**
     * Starts the update check in onCreate and resumes it in onResume, both times with
     * UPDATE_REQUEST_CODE.
     */
    private var inAppUpdateViewModel: InAppUpdateViewModel? = null

    /**
     * Observer callbacks are kept here as static functions that receive the activity explicitly,
     * so each lambda passed to observe only forwards its value to one of them.
     */
    companion object {
        // Request code of the Play update flow that InAppUpdateViewModel starts.
        private const val UPDATE_REQUEST_CODE = 1020

        /**
         * Ends progress on this activity and, through the shared hideProgress LiveData, for every
         * other observer of it; the Boolean payload is not used.
         */
        private fun onNoNetworkError(activity: TabBarActivity, value: Boolean?) {
            activity.hideProgress()
            BaseViewModel.hideProgress.value = true
        }

        /**
         * Resets progress the same way as onNoNetworkError, then shows the error text only when
         * the RequestError carries one; a null error gives no dialog.
         */
        private fun onUnknownError(activity: TabBarActivity, error: RequestError) {
            activity.hideProgress()
            BaseViewModel.hideProgress.value = true
            val message = error.error
            if (message != null) {
                activity.showError(message)
            }
        }

        /**
         * Offers a stay-or-disconnect choice when the DNS filter could not be set up; any
         * exception while inflating or showing the dialog is caught here, so it does not reach the
         * LiveData observer.
         */
        private fun showDnsFilterDialog(activity: TabBarActivity, code: Int?) {
            try {
                // Reuses the generic warning layout; the title, message and both button labels are
                // filled from string resources below.
                val binding = WarningFreeBinding.inflate(activity.layoutInflater)
                val dialog = AlertDialog.Builder(activity)
                    .setView(binding.root)
                    .create()

                binding.titleText.setText(activity.getString(R.string.app_name))
                binding.messageText.setText(activity.getString(R.string.Filters_NotEstablished))
                binding.leftButton.setText(activity.getString(R.string.Common_StayConnected))
                binding.rightButton.setText(activity.getString(R.string.UI_Tray_Disconnect))
                // The left button only closes the dialog and leaves the connection as it is; the
                // right one disconnects through the activity.
                binding.leftButton.setOnClickListener { onStayConnectedClicked(dialog, it) }
                binding.rightButton.setOnClickListener { onDisconnectClicked(activity, dialog, it) }

                dialog.show()
            } catch (_: Exception) {
            }
        }

        /**
         * Calls disconnect, which switches to the VPN tab and schedules the service stop, then
         * closes the dialog.
         */
        private fun onDisconnectClicked(activity: TabBarActivity, dialog: AlertDialog, view: View) {
            activity.disconnect()
            dialog.dismiss()
        }

        /**
         * Runs whenever the shared message list changes: it first refreshes the tab badge, then
         * opens at most one screen for messageToShow, chosen in priority order.
         */
        private fun onMessagesChanged(activity: TabBarActivity, list: List<*>?) {
            activity.checkMessagesAndAccountCredentials()

            // Nothing is opened when the view model or its messageToShow is null; the badge has
            // already been updated by then.
            activity.messagesViewModel?.let { viewModel ->
                viewModel.messageToShow?.let { messageToShow ->
                    if (messageToShow.gaPayload != null) {
                        // A message with gaPayload takes precedence and is passed whole as the
                        // MESSAGE extra to GeneralMessageActivity.
                        val intent = Intent(activity, GeneralMessageActivity::class.java)
                        intent.putExtra("MESSAGE", messageToShow)
                        activity.startActivity(intent)
                    } else {
                        // An in-app payload is presented only when the placeholder image exists to
                        // anchor it, and the return skips the isUp1 branch; without the image,
                        // control falls through to the isUp1 check.
                        if (messageToShow.inAppPayload != null && activity.binding?.placeholderImage != null) {
                            InAppMessageActivity.present(activity.binding!!.placeholderImage, activity, messageToShow)
                            return
                        }
                        // For isUp1 messages the free-trial screen opens and the message is
                        // recorded as auto-opened; markAsOpened is sent only when isOpened is not
                        // already true.
                        if (messageToShow.isUp1) {
                            activity.startActivity(Intent(activity, FreeTrialActivity::class.java))
                            activity.messagesViewModel?.messageAutoOpened(messageToShow.id ?: "")
                            if (messageToShow.isOpened != true) {
                                activity.messagesViewModel?.markAsOpened(messageToShow.id ?: "")
                            }
                        }
                    }
                }
            }
        }

        /**
         * Get multihop entry and exit server and display a dialog with this info.
         */
        private fun showMultihopInvalidated(activity: TabBarActivity, code: Int?) {
            try {
                // Any code other than 404, null included, means the multihop connection was not
                // established, so the user is offered to stay connected or to disconnect.
                if (code == null || code != 404) {
                    val binding = WarningFreeBinding.inflate(activity.layoutInflater)
                    val dialog = AlertDialog.Builder(activity)
                        .setView(binding.root)
                        .create()

                    binding.titleText.setText(activity.getString(R.string.app_name))
                    binding.messageText.setText(activity.getString(R.string.NewMultihopVpn_NotEstablished))
                    binding.leftButton.setText(activity.getString(R.string.Common_StayConnected))
                    binding.rightButton.setText(activity.getString(R.string.UI_Tray_Disconnect))
                    binding.leftButton.setOnClickListener { onStayConnectedMultihopClicked(dialog, it) }
                    binding.rightButton.setOnClickListener { onMultihopDisconnectClicked(activity, dialog, it) }

                    dialog.show()
                } else {
                    // On 404 the server pair no longer exists: the quick server takes precedence
                    // over the saved one, and the message joins entry and exit display names with
                    // a dash, so entry A and exit B give "A-B".
                    val server = AppState.quickServer ?: AppState.server
                    val msg = "${server.displayName}-${server.exitServer?.displayName}"
                    // Not cancelable, so the dialog closes only through OK, which also deletes the
                    // server.
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.app_name))
                        .setMessage(activity.getString(R.string.NewMultihopVpn_Invalidated, msg))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.Common_OK)) { _, _ ->
                            try {
                                // Page 1 of the pager holds ServersMasterFragment; item 2 of that
                                // fragment's own adapter receives deleteClicked for the server,
                                // and any exception there is caught.
                                val fragment = activity.adapter?.getItem(1)
                                if (fragment != null && fragment is ServersMasterFragment) {
                                    fragment.adapter?.getItem(2)?.deleteClicked(server)
                                }
                            } catch (_: Exception) { }
                        }
                        .show()
                }

            } catch (_: Exception) {
            }
        }

        /**
         * Same steps as onDisconnectClicked, attached to the multihop dialog's right button.
         */
        private fun onMultihopDisconnectClicked(activity: TabBarActivity, dialog: AlertDialog, view: View) {
            activity.disconnect()
            dialog.dismiss()
        }

        /**
         * Only closes the dialog; the multihop connection is left running.
         */
        private fun onStayConnectedMultihopClicked(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Resets progress like the other error handlers and always shows the text, which is
         * non-null here, unlike RequestError.error.
         */
        private fun onVpnError(activity: TabBarActivity, message: String) {
            activity.hideProgress()
            BaseViewModel.hideProgress.value = true
            activity.showError(message)
        }

        /**
         * A forbidden response ends the session: the VPN service and the network scheduler stop
         * first, the user is logged out with true, and the login screen then replaces the task.
         */
        private fun onForbiddenError(activity: TabBarActivity, value: Boolean?) {
            VpnManagerService.stopVpnService(MyApplication.get())
            NetworkSchedulerService.stopNetworkService()

            activity.userViewModel?.logout(true)

            activity.navigateToLogin()
        }

        /**
         * Only hides progress; launching on Main in lifecycleScope keeps the UI call on the main
         * thread and drops it once the activity is destroyed.
         */
        private fun onApiError(activity: TabBarActivity, value: Boolean?) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.hideProgress()
            }
        }

        /**
         * A successful API call clears the warning tooltip on the VPN page, provided page 0 is a
         * VPNFragment.
         */
        private fun onApiSuccess(activity: TabBarActivity, value: Boolean?) {
            val fragment = activity.adapter?.getItem(0)
            if (fragment is VPNFragment) {
                fragment.dismissWarningTooltip()
            }
        }

        /**
         * Opens the upgrade screen unconditionally, unlike openUpgradeView, which may go to plan
         * selection instead.
         */
        private fun onUpgradeRequested(activity: TabBarActivity, value: Boolean?) {
            SecondUpgradeActivity.openUpgrade(activity)
        }

        /**
         * All four tab handlers forward to tabClicked, which tells the tabs apart by view
         * instance.
         */
        private fun onHomeTabClicked(activity: TabBarActivity, view: View) {
            activity.tabClicked(view)
        }

        private fun onServersTabClicked(activity: TabBarActivity, view: View) {
            activity.tabClicked(view)
        }

        private fun onSettingsTabClicked(activity: TabBarActivity, view: View) {
            activity.tabClicked(view)
        }

        private fun onStreamingTabClicked(activity: TabBarActivity, view: View) {
            activity.tabClicked(view)
        }

        /**
         * Closes the DNS filter dialog without touching the connection.
         */
        private fun onStayConnectedClicked(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }

    /**
     * When no VPN session is up, the quick server is cleared and widgets are refreshed with the
     * current connected flag; an exception is reported at ERROR level instead of being thrown,
     * with an empty message when the exception has none.
     */
    fun clearQuickServerIfDisconnected() {
        if (!MyApplication.isVpnConnected) {
            try {
                AppState.saveQuickServer(null)
                AppUtil.updateWidgets(MyApplication.isVpnConnected)
            } catch (e: Exception) {
                CustomSentryManager.reportEvent(
                    message = e.message ?: "",
                    level = SentryLevel.ERROR,
                    type = SentryType.GLOBAL,
                    throwable = e
                )
            }
        }
    }

    /**
     * Expands or collapses the connection details of the VPN page's indicator view; nothing
     * happens when page 0 is not a VPNFragment or its binding or indicator is null.
     */
    fun changeExpandConnState(expand: Boolean) {
        if (expand) {
            val fragment = adapter?.getItem(0)
            if (fragment is VPNFragment) {
                val binding = fragment.binding
                binding?.indicatorConnectionStateUpdatedView?.expandConnectionDetails()
            }
        } else {
            val fragment = adapter?.getItem(0)
            if (fragment is VPNFragment) {
                val binding = fragment.binding
                binding?.indicatorConnectionStateUpdatedView?.collapseConnectionDetails()
            }
        }
    }

    /**
     * Applies the locale to this activity's resources before refreshLabels, so the tab titles are
     * read under the new configuration.
     */
    fun changeLocale(lang: String) {
        AppUtil.changeLocale(lang, resources)
        refreshLabels()
    }

    /**
     * Display errors.
     * Observe errors for: force login, api errors.
     */
    fun observeErrors() {
        // Observer for forbidden errors, forces a new login
        BaseViewModel.forbiddenError.observe(this) { onForbiddenError(this, it) }

        // Observer for general errors
        BaseViewModel.apiError.observe(this) { onApiError(this, it) }

        // Every observer here is tied to this activity's lifecycle, so the shared LiveData stops
        // calling back once the activity is destroyed, and a new instance registers again in
        // onCreate.
        BaseViewModel.apiSuccess.observe(this) { onApiSuccess(this, it) }

        // A lost network and an unknown error both end progress; only the unknown error may also
        // show a message.
        BaseViewModel.noNetworkError.observe(this) { onNoNetworkError(this, it) }

        BaseViewModel.unknownError.observe(this) { onUnknownError(this, it) }

        // Observer for vpn errors
        VpnViewModel.vpnError.observe(this) { onVpnError(this, it) }
    }

    /**
     * Forwards each request from purchase flows to open the upgrade screen to onUpgradeRequested.
     */
    fun observeUpgradeRequests() {
        PurchaseViewModel.openUpgrade.observe(this) { onUpgradeRequested(this, it) }
    }

    /**
     * Each login success sends the user back to the VPN tab; selectTab runs in lifecycleScope,
     * which dispatches on the main thread.
     */
    fun observeLoginSuccess() {
        userViewModel?.loginSuccess?.observe(
            this
        ) {
            lifecycleScope.launch {
                selectTab(0)
            }
        }
    }

    /**
     * When a job status carries both a username and a password, the session is logged out with
     * true and a new login runs with those credentials; if either is null, nothing happens.
     */
    fun observeJobStatus() {
        userViewModel?.jobStatus?.observe(
            this
        ) {
            it?.username?.let { username ->
                it.password?.let { password ->
                    userViewModel?.logout(
                        true
                    )
                    userViewModel?.login(false, username, password)
                }
            }
        }
    }

    /**
     * Starts LoginActivity as the root of a new task; CLEAR_TASK discards the current task, so
     * back does not return to this screen.
     */
    fun navigateToLogin() {
        val intent = Intent(this@TabBarActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Add the hidden add server view to the root layout, with a gray cover view behind it.
     */
    open fun inflateAddCustomServerView(): AddCustomServerView? {
        // The inflate methods below share one pattern: a full-screen dim cover and the panel are
        // added to activityMain, both start GONE, and the panel keeps a reference to its cover.
        val addCustomServerView = UIElements.getAddCustomServerView(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // The same params object is fetched again below and given ALIGN_PARENT_BOTTOM before the
        // view is added, which pins the panel to the bottom of the RelativeLayout.
        addCustomServerView.setLayoutParams(layoutParams)

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        // Clickable, so touches on the dimmed area are consumed instead of reaching the views
        // underneath.
        coverView.isClickable = true
        // Alpha 153 of 255 gives black at 60 percent opacity.
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        // Added before the panel, so the panel, added later, is drawn above the cover.
        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        addCustomServerView.coverView = coverView

        layoutParams = addCustomServerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        binding?.activityMain?.addView(addCustomServerView)
        // The height is read at call time: if activityMain has not been laid out yet, or binding
        // is null, the panel gets 0.
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        addCustomServerView.setParentHeight(maxHeight)
        // Both views start hidden; this method does not show them.
        addCustomServerView.visibility = View.GONE

        return addCustomServerView
    }

    /**
     * Same steps as inflateAddCustomServerView, applied to the multihop popup.
     */
    open fun inflateAddMultihopPopup(): AddMultihopPopup? {
        val popup = UIElements.getAddMultihopPopup(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        popup.layoutParams = layoutParams

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        coverView.isClickable = true
        // Same 60 percent black dim as the other covers.
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        popup.coverView = coverView

        layoutParams = popup.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        // Added after its cover, which keeps the popup on top of it.
        binding?.activityMain?.addView(popup)
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        // 0 here if the root has no height yet.
        popup.setParentHeight(maxHeight)
        popup.visibility = View.GONE

        return popup
    }

    /**
     * Builds the auto-connect options panel the same way; parentHeight is assigned as a property
     * here rather than through a setter call.
     */
    open fun inflateAutoConnectOptionView(): AutoConnectOptionsView? {
        val autoConnectOptionsView = UIElements.getAutoConnectOptionsView(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        autoConnectOptionsView.layoutParams = layoutParams

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        coverView.isClickable = true
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        autoConnectOptionsView.coverView = coverView

        layoutParams = autoConnectOptionsView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        binding?.activityMain?.addView(autoConnectOptionsView)
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        autoConnectOptionsView.parentHeight = maxHeight
        autoConnectOptionsView.visibility = View.GONE

        return autoConnectOptionsView
    }

    /**
     * Same cover-and-panel setup, applied to the single connection view.
     */
    open fun inflateConnectionView(): ConnectionView? {
        val connectionView = UIElements.getConnectionView(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        connectionView.layoutParams = layoutParams

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        coverView.isClickable = true
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        connectionView.coverView = coverView

        layoutParams = connectionView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        binding?.activityMain?.addView(connectionView)
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        // Height of activityMain at this moment, or 0 before layout.
        connectionView.parentHeight = maxHeight
        connectionView.visibility = View.GONE

        return connectionView
    }

    /**
     * Same cover-and-panel setup, applied to the multihop connection view.
     */
    open fun inflateMultihopConnectionView(): MultihopConnectionView? {
        val connectionView = UIElements.getMultihopConnectionView(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        connectionView.layoutParams = layoutParams

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        coverView.isClickable = true
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        connectionView.coverView = coverView

        layoutParams = connectionView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        binding?.activityMain?.addView(connectionView)
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        connectionView.setParentHeight(maxHeight)
        connectionView.visibility = View.GONE

        return connectionView
    }

    /**
     * Unlike the other inflate methods, this one is not open and builds SortView directly instead
     * of through UIElements.
     */
    fun inflateSortView(): SortView? {
        val sortView = SortView(this)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        sortView.layoutParams = layoutParams

        // Gray cover view for the entire activity to prevent interaction with the focused view and quick click captures
        val coverView = View(this)
        coverView.isClickable = true
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))

        binding?.activityMain?.addView(
            coverView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        coverView.visibility = View.GONE
        sortView.coverView = coverView

        layoutParams = sortView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        binding?.activityMain?.addView(sortView)
        var maxHeight = 0
        binding?.activityMain?.let {
            maxHeight = it.height
        }
        // As in the other panels, this is 0 when the root has not been measured yet.
        sortView.parentHeight = maxHeight
        sortView.visibility = View.GONE

        return sortView
    }

    /**
     * Checks if there are any unread messages.
     * Show error banner with new messages value if they are unread.
     */
    open fun checkMessagesAndAccountCredentials() {
        // The credentials prompt takes precedence over the unread count: when canSetCredentials is
        // true the badge shows "!" whatever the count; otherwise 3 unread messages show "3", and
        // 0, or a missing view model, hides the badge.
        if (AppState.user.canSetCredentials) {
            tabBar?.let {
                it.banner.visibility = View.VISIBLE
                it.banner.text = "!"
            }
        } else {
            val numberOfUnreadMessages = messagesViewModel?.numberOfUnreadMessages ?: 0
            if (numberOfUnreadMessages > 0) {
                tabBar?.let {
                    it.banner.visibility = View.VISIBLE
                    it.banner.text = numberOfUnreadMessages.toString()
                }
            } else {
                tabBar?.let {
                    it.banner.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Switch to the VPN tab and disconnect
     */
    fun disconnect() {
        // Page 0 is shown at once; the service stop follows one second later on the main thread
        // and is cancelled if the activity's lifecycle ends first.
        selectTab(0)

        lifecycleScope.launch {
            delay(1000)

            withContext(Dispatchers.Main) {
                VpnManagerService.stopVpnService(MyApplication.get())
            }
        }
    }

    /**
     * Initialize and setup tabs for view pager with tab item adapter.
     */
    internal open fun initAdapter() {
        // Builds the pager adapter on the support fragment manager, then wires paging and the tab
        // bar's click listeners; tabBar must already be bound at this point.
        adapter = TabBarPagerAdapter(supportFragmentManager, this)

        binding?.let {
            it.viewPager.isFocusable = false
            it.viewPager.adapter = adapter
            // With a limit of 4 pages on each side of the current one, a pager of up to five pages
            // keeps every page attached, so fragments keep their views while tabs change.
            it.viewPager.offscreenPageLimit = 4
            // Setup page change listener
            it.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) { }

                // Refreshes the fragment now shown, hides the VPN tooltip whenever page 0 is left,
                // and asks the servers fragment to refresh its list when page 1 or 2 is reached.
                override fun onPageSelected(position: Int) {
                    (adapter?.getItem(position) as? BaseFragment<*>)?.updateUI()
                    if (position != 0) {
                        (adapter?.getItem(0) as? VPNFragment)?.dismissWarningTooltip()
                    }
                    if (position == 1 || position == 2) {
                        val serverFragment = adapter?.getItem(1)
                        if (serverFragment is ServersMasterFragment) {
                            serverFragment.refreshServerListIfNecessary()
                        }
                    }
                }

                // Once scrolling settles on page 0 with no connection available, the VPN page
                // shows the check-network tooltip.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_IDLE && binding?.viewPager?.currentItem == 0 && !AutoConnectUtil.connectionAvailable()) {
                        (adapter?.getItem(0) as VPNFragment).showWarningTooltip(R.string.Message_CheckNetwork)
                    }
                }
            })
        }
        // Setup click listeners
        tabBar?.homeTab?.setOnClickListener { onHomeTabClicked(this, it) }
        // Each listener passes its own view, which setupTabs matches by identity.
        tabBar?.serversTab?.setOnClickListener { onServersTabClicked(this, it) }
        tabBar?.settingsTab?.setOnClickListener { onSettingsTabClicked(this, it) }
        tabBar?.streamingTab?.setOnClickListener { onStreamingTabClicked(this, it) }
    }

    /**
     * Listen for messages.
     */
    fun observeMessages() {
        // List changes, read marks and deletions all refresh the badge; of the three, only a list
        // change can also open a message.
        MessagesViewModel.messages.observe(this) { onMessagesChanged(this, it) }
        MessagesViewModel.messageMarkedRead.observe(this) { onMessageMarkedRead(this, it) }
        MessagesViewModel.messageDeleted.observe(this) { onMessageDeleted(this, it) }
    }

    /**
     * Recomputes the badge after a message is deleted; the Boolean is not used.
     */
    private fun onMessageDeleted(activity: TabBarActivity, value: Boolean?) {
        activity.checkMessagesAndAccountCredentials()
    }

    /**
     * Recomputes the badge after a message is marked read.
     */
    private fun onMessageMarkedRead(activity: TabBarActivity, value: Boolean?) {
        activity.checkMessagesAndAccountCredentials()
    }

    /**
     * Open the plan selection or the upgrade view
     */
    fun openUpgradeView() {
        // Users who can connect, and builds without the Play Store, go to the upgrade screen;
        // everyone else goes to plan selection.
        if (AppState.user.canConnect || BuildUtil.isNoPlayStore) {
            SecondUpgradeActivity.openUpgrade(this)
        } else {
            startActivity(
                Intent(
                    this@TabBarActivity,
                    PlanSelectionActivity::class.java
                )
            )
        }
    }

    /**
     * Load messages from API.
     */
    internal open fun loadMessages() {
        // Requests the inbox through messagesViewModel; nothing happens while it is still null.
        messagesViewModel?.getInbox()
    }

    /**
     * Highlight the streaming or the servers tab.
     * @param stream Whether the streaming tab is highlighted
     */
    fun prepareLocationTabs(stream: Boolean) {
        // Recolors the bar without moving the pager: the chosen tab gets blue_light and the second
        // typeface, the others get light gray and the first typeface; both typefaces are loaded
        // from assets on every call.
        val font = Typeface.createFromAsset(assets,  "fonts/FontAwesome5Pro-Light-300.otf")
        val font2 = Typeface.createFromAsset(assets,  "fonts/FontAwesome5Pro-Solid-900.otf")
        tabBar?.let {
            it.let {
                // True highlights streaming, false highlights servers; home and settings are
                // dimmed in both cases.
                if (stream) {
                    it.homeTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )
                    it.serversTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.streamingTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )

                    it.settingsTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.homeIcon.setTypeface(font)

                    it.serversIcon.setTypeface(font)

                    it.streamingIcon.setTypeface(font2)

                    it.settingsIcon.setTypeface(font)

                    it.homeIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.streamingIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )

                    it.settingsIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )
                } else {
                    it.homeTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )
                    it.serversTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )
                    it.streamingTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )
                    it.settingsTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.homeIcon.setTypeface(font)

                    it.serversIcon.setTypeface(font2)

                    it.streamingIcon.setTypeface(font)

                    it.settingsIcon.setTypeface(font)

                    it.homeIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )

                    it.streamingIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.settingsIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // On pager page 1 with no enabled back callbacks, back returns to the VPN tab instead of
        // leaving; on other pages, or when a callback is registered, the default handling runs.
        if (binding?.viewPager?.currentItem == 1 && !onBackPressedDispatcher.hasEnabledCallbacks()) {
            selectTab(0)
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding and tabBar come from the same inflated root, so the tab bar views are part of
        // the activity layout.
        binding = ActivityTabBarBinding.inflate(layoutInflater)
        tabBar = TabBarItemBinding.bind(binding!!.root)
        setContentView(binding?.root)
        bindViews(binding!!.root)
        // The view models are obtained before any tab or observer setup, because the handlers
        // registered below read them.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        messagesViewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)
        wifiViewModel = ViewModelProviders.of(this).get(WiFiViewModel::class.java)
        referrerViewModel = ViewModelProviders.of(this).get(ReferrerViewModel::class.java)
        inAppUpdateViewModel = ViewModelProviders.of(this).get(InAppUpdateViewModel::class.java)

        // Clear quick server if not connected to vpn
        clearQuickServerIfDisconnected()

        // The VPN tab is selected before the adapter exists; for the home tab, setupTabs makes no
        // adapter calls.
        setupTabs(tabBar!!.homeTab)
        initAdapter()
        // Starts the network scheduler with the stored auto-connect setting.
        NetworkSchedulerService.startNetworkService(AppState.isAutoConnectEnabled())

        // Setup listeners
        observeErrors()
        observeMessages()
        observeJobStatus()
        observeLoginSuccess()
        observeUpgradeRequests()
        // Multihop and DNS filter invalidation both arrive through VpnViewModel's shared LiveData.
        observeMultihopInvalidated()
        observeDnsFilterInvalidated()

        // Load messages from API
        loadMessages()

        // The OPEN_UPGRADE and connect extras each schedule their action 2000 ms later on the main
        // thread; if both are set, both run.
        if (intent.getBooleanExtra("OPEN_UPGRADE", false)) {
            lifecycleScope.launch {
                delay(2000)

                withContext(Dispatchers.Main) {
                    openUpgradeView()
                }
            }
        }

        if (intent.getBooleanExtra("connect", false)) {
            lifecycleScope.launch {
                delay(2000)

                withContext(Dispatchers.Main) {
                    reconnectVPN()
                }
            }
        }

        referrerViewModel?.getReferrerInfoIfNecessary(InstallReferrerClient.newBuilder(this).build())
        // A stored "fa" locale is replaced by English, both in the resources and in AppState.
        if (AppState.locale.toString() == "fa") {
            AppUtil.changeLocale(Language.ENGLISH.locale, resources)
            AppState.save(Language.ENGLISH)
        }

        // User migration and the update check run last; the update flow uses UPDATE_REQUEST_CODE
        // for its result.
        userViewModel?.migrateUser()
        inAppUpdateViewModel?.checkForUpdate(this, UPDATE_REQUEST_CODE)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Saved page indices map to tabs as 0 to home, 1 to servers and 3 to settings, while a
        // saved 2 becomes 3 and also opens settings; a missing key reads as 0, the home tab.
        var selectedTab = savedInstanceState.getInt("SELECTED_TAB")
        if (selectedTab == 2) {
            selectedTab += 1
        }
        selectTab(selectedTab)
    }

    override fun onResume() {
        super.onResume()
        // The locale from AppState is reapplied on every resume, so a language change made on
        // another screen reaches the tab labels.
        changeLocale(AppState.language.locale)
        inAppUpdateViewModel?.onResume(this, UPDATE_REQUEST_CODE)

        // Open wifi permissions screen
        if (AppState.isAutoConnectEnabled() && wifiViewModel != null && !wifiViewModel!!.hasPermissions()) {
            // While auto-connect is on and Wi-Fi permissions are missing, the permissions screen
            // opens on every resume.
            startActivity(Intent(this, WifiPermissionsActivity::class.java))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the pager page, not the tab, so servers and streaming both save 1.
        val selectedTab = binding?.viewPager?.currentItem ?: 0
        outState.putInt("SELECTED_TAB", selectedTab)
    }

    /**
     * Reconnect vpn to the selected server
     */
    fun reconnectVPN() {
        // Shows page 0, then asks its VPNFragment to reconnect; onCreate calls this after a delay
        // when the connect extra is set.
        selectTab(0)
        (adapter?.getItem(0) as VPNFragment).reconnectVPN()
    }

    /**
     * Set the tab labels
     */
    internal open fun refreshLabels() {
        // The home label is the fixed text "VPN"; the other three come from resources and so
        // follow changeLocale.
        tabBar?.let {
            it.homeTab.text = "VPN"
            it.serversTab.setText(R.string.SettingsPage_LocationText)
            it.streamingTab.setText(R.string.Servers_Streaming)
            it.settingsTab.setText(R.string.Common_Settings)
        }
    }

    /**
     * Select the specified [tabNumber]
     */
    open fun selectTab(tabNumber: Int) {
        // Maps 0 to home, 1 to servers, 2 to streaming and 3 to settings, and any other number
        // does nothing; tab numbers are not pager pages, since 1 and 2 both show page 1.
        when (tabNumber) {
            0 -> setupTabs(tabBar!!.homeTab)
            1 -> setupTabs(tabBar!!.serversTab)
            2 -> setupTabs(tabBar!!.streamingTab)
            3 -> setupTabs(tabBar!!.settingsTab)
        }
    }

    /**
     * Highlight the selected tab and show its page.
     * The servers and the streaming tab share view pager page 1.
     *
     * @param selectedTab The tab selected
     */
    internal open fun setupTabs(selectedTab: View) {
        // The second typeface marks the selected icon and the first marks the rest; both are
        // loaded from assets on every call.
        val font = Typeface.createFromAsset(assets,  "fonts/FontAwesome5Pro-Light-300.otf")
        val font2 = Typeface.createFromAsset(assets,  "fonts/FontAwesome5Pro-Solid-900.otf")

        // Tabs are matched by instance with ===, so only views taken from tabBar select anything.
        if (selectedTab === tabBar?.homeTab) {
            tabBar?.let {
                it.homeTab.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                it.serversTab.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray_color
                    )
                )

                it.streamingTab.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray_color
                    )
                )

                it.settingsTab.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.homeIcon.setTypeface(font2)

                it.serversIcon.setTypeface(font)

                it.streamingIcon.setTypeface(font)

                it.settingsIcon.setTypeface(font)

                it.homeIcon.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                it.serversIcon.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.streamingIcon.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.settingsIcon.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                binding?.viewPager?.currentItem = 0
            }
        } else if (selectedTab === tabBar?.serversTab) {
            // Servers and streaming require canConnect; otherwise a PAID_RENEWAL warning dialog
            // opens, and the highlight and the page stay as they were.
            if (AppState.user.canConnect) {
                tabBar?.let {
                    it.homeTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversTab.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                    it.streamingTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.settingsTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.homeIcon.setTypeface(font)

                    it.serversIcon.setTypeface(font2)

                    it.streamingIcon.setTypeface(font)

                    it.settingsIcon.setTypeface(font)

                    it.homeIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversIcon.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                    it.streamingIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.settingsIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    (adapter?.getItem(1) as? ServersMasterFragment)?.onChange(0, false) // Locations tab

                    // The master fragment is switched to its locations section just before the
                    // pager moves to page 1.
                    binding?.viewPager?.currentItem = 1
                }
            } else {
                NotificationUtil.createWarningNotificationDialogForType(this, WarningType.PAID_RENEWAL).show()
            }
        } else if (selectedTab === tabBar?.streamingTab) {
            if (AppState.user.canConnect) {
                tabBar?.let {
                    it.homeTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.streamingTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )

                    it.settingsTab.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.homeIcon.setTypeface(font)

                    it.serversIcon.setTypeface(font)

                    it.streamingIcon.setTypeface(font2)

                    it.settingsIcon.setTypeface(font)

                    it.homeIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.serversIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    it.streamingIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.blue_light
                        )
                    )

                    it.settingsIcon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.light_gray_color
                        )
                    )

                    // The pager moves to page 1 first, then the master fragment switches to its
                    // streaming section; this page is shared with the servers tab.
                    binding?.viewPager?.currentItem = 1

                    (adapter?.getItem(1) as? ServersMasterFragment)?.onChange(1, false) // Streaming tab

                }
            } else {
                NotificationUtil.createWarningNotificationDialogForType(this, WarningType.PAID_RENEWAL).show()
            }
        } else if (selectedTab === tabBar?.settingsTab) {
            tabBar?.let {
                it.homeTab.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.serversTab.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.streamingTab.setTextColor(ContextCompat.getColor(this, R.color.light_gray_color))

                it.settingsTab.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                it.homeIcon.setTypeface(font)

                it.serversIcon.setTypeface(font)

                it.streamingIcon.setTypeface(font)

                it.settingsIcon.setTypeface(font2)

                it.homeIcon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray_color
                    )
                )

                it.serversIcon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray_color
                    )
                )

                it.streamingIcon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray_color
                    )
                )

                it.settingsIcon.setTextColor(ContextCompat.getColor(this, R.color.blue_light))

                // Settings is page 3; setupTabs never selects page 2.
                binding?.viewPager?.currentItem = 3
            }
        }
    }

    /**
     * Each DNS filter invalidation event opens a new stay-or-disconnect dialog.
     */
    fun observeDnsFilterInvalidated() {
        VpnViewModel.dnsFilterInvalidated.observe(this) { showDnsFilterDialog(this, it) }
    }

    /**
     * Listen for invalidated multihop connections.
     * A 404 means the multihop server combination no longer exists;
     * in that case a message with the deleted servers is displayed.
     */
    fun observeMultihopInvalidated() {
        // Forwards the response code to showMultihopInvalidated, where 404 takes the
        // deleted-servers branch.
        VpnViewModel.multihopInvalidated.observe(this) { showMultihopInvalidated(this, it) }
    }

    /**
     * Compares against the pager page, so streaming and servers both match 1; returns false while
     * binding or the pager is null.
     */
    fun isCurrentTab(tab: Int): Boolean {
        return binding?.viewPager?.let { it.currentItem == tab } ?: false
    }

    /**
     * Change the selected tab based on the view.
     * @param view Target tile view selected
     */
    internal fun tabClicked(view: View) {
        // A click goes straight to setupTabs, including its canConnect check for servers and
        // streaming.
        setupTabs(view)
    }

    /**
     * Asks the pager to query its pages again; which fragments are rebuilt depends on the
     * adapter's getItemPosition.
     */
    fun reloadFragments() {
        adapter?.notifyDataSetChanged()
    }
}
