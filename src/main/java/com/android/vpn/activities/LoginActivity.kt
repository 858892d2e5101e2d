/*
 * Login screen that, on creation, prepares the endpoint state and then either forwards to the main
 * tab activity when a stored token exists or shows the login fragment. It observes the shared
 * LiveData of BaseViewModel and ConnectionViewModel and turns it into error messages or a warning
 * tooltip anchored at the top of the screen. The tooltip field holds the latest tooltip, and each
 * new warning dismisses the previous one first. onPause dismisses it, and onResume reapplies the
 * saved locale and re-checks connectivity.
 */
package com.android.vpn.activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.constants.ApiConstants
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.ActivityLoginBinding
import com.android.vpn.errors.RequestError
import com.android.vpn.fragments.LoginFragment
import com.android.vpn.models.Language
import com.android.vpn.onlineCheck.EndpointAndConnectivityData
import com.android.vpn.onlineCheck.EndpointsManager
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.ConnectionViewModel
import com.android.vpn.views.tooltip.Tooltip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    companion object {
        /**
         * Intent extra key whose string is shown through showError only on first creation, so a
         * recreated activity does not repeat the message.
         */
        const val INITIAL_MESSAGE = "Initial message"
    }

    /**
     * Kept as a field so the listener lambda can pass itself to removeOnGlobalLayoutListener,
     * which a local value could not do inside its own initializer.
     */
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies when the window is created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        this.setContentView(binding!!.root)
        this.bindViews(binding!!.root)

        EndpointsManager.instance.loadEndpointsFromCache()
        RetrofitServiceFactory.instance().resetHttpClient()
        // On refresh, a combo API value that is a valid web URL is moved to the front of the
        // alternative list, and the remove before inserting at index 0 keeps it from appearing
        // twice. The cached endpoint URLs and IPs are then cleared.
        if (DataUtil.shouldRefreshEndpoints()) {
            val comboApi = DataUtil.getComboAPI()
            if (comboApi != null && Patterns.WEB_URL.matcher(comboApi).matches()) {
                ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.remove(comboApi)
                ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.add(0, comboApi)
            }
            EndpointAndConnectivityData.instance.endpointsUrls.clear()
            EndpointAndConnectivityData.instance.endpointsUrlIps.clear()
        }
        // Pins the root view's minimum height to its first laid-out height, then unregisters itself
        val viewTreeObserver = binding?.rootView?.viewTreeObserver
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val observer = binding?.rootView?.viewTreeObserver
            // Falls back to 0 if the binding or root view is already gone.
            binding?.rootView?.minimumHeight = binding?.rootView?.height ?: 0
            observer?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        if (savedInstanceState == null && intent.hasExtra(INITIAL_MESSAGE)) {
            val initialMessage = intent.getStringExtra(INITIAL_MESSAGE)
            if (initialMessage != null) {
                showError(initialMessage)
            }
        }

        // Fires once the back stack empties, for example after leaving the fragment pushed by
        // showLogin, so the connection warning is re-evaluated.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount <= 0) {
                updateConnectionState(AutoConnectUtil.connectionAvailable())
            }
        }

        if (BuildUtil.isTVBuild()) {
            binding?.rl?.setPadding(0, 0, 0, 0)
        }
        // A non-empty token skips login entirely, and navigateToMainActivity also finishes this
        // activity.
        if (AppState.token.isNotEmpty()) {
            navigateToMainActivity()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            val loginFragment = UIElements.LoginFragment
            transaction.replace(R.id.login_container, loginFragment)
            // Allows the replace to go through even if the state has already been saved.
            transaction.commitAllowingStateLoss()
        }
        ConnectionViewModel.connected.observe(this) { connected ->
            updateConnectionState(connected)
        }
        // Starts a check whose result comes back through the ConnectionViewModel.connected
        // observer registered just above.
        ViewModelProviders.of(this).get(ConnectionViewModel::class.java).checkConnection()

        observeViewModels()
        // The "fa" locale is switched to English
        if (AppState.locale.toString() == "fa") {
            AppUtil.changeLocale(Language.ENGLISH.locale, resources)
            AppState.save(Language.ENGLISH)
        }
    }

    var tooltip: Tooltip?=null

    fun observeViewModels() {
        BaseViewModel.noNetworkError.observe(this) {
            hideProgress()
            BaseViewModel.hideProgress.value = true
            showError(getString(R.string.NoInternetConnectionWarning_Text))
        }
        // A RequestError with a null error text is ignored, so the progress indicator is left as
        // it is.
        BaseViewModel.unknownError.observe(
            this,
            Observer<RequestError> { requestError ->
                val error = requestError.error ?: return@Observer
                hideProgress()
                BaseViewModel.hideProgress.value = true
                showError(error)
            }
        )
        BaseViewModel.apiError.observe(
            this,
            Observer<Boolean> {
                // The warning appears after a 200 ms delay, and the coroutine runs in
                // lifecycleScope, so it is cancelled if the activity is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(200)
                    hideProgress()
                    BaseViewModel.hideProgress.value = true
                    showWarningTooltip(R.string.APIError_NotAvailable)
                }
            }
        )
        // Any API success dismisses whatever tooltip is currently showing.
        BaseViewModel.apiSuccess.observe(
            this,
            Observer<Boolean> { dismissTooltip() }
        )
    }

    fun updateConnectionState(isConnected: Boolean) {
        if (isConnected) {
            dismissTooltip()
        } else {
            showWarningTooltip(R.string.Message_CheckNetwork)
        }
    }

    /**
     * The earlier tooltip is dismissed before the new one is built. The new tooltip ignores
     * touches and is neither modal nor focusable, so the screen under it stays usable.
     */
    fun showWarningTooltip(@StringRes text: Int) {
        val res = getString(text)
        AppLogger.w("Warning tooltip", res)
        dismissTooltip()
        tooltip = Tooltip.Builder(this, R.layout.view_warning, R.id.titleView)
            .anchorView(binding!!.anchorView)
            .text(text)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(false)
            .dismissOnInsideTouch(false)
            .modal(false)
            .focusable(false)
            .build()
        tooltip?.show()
    }

    override fun onPause() {
        // Dismissed before pausing, and onResume shows it again if the connection is still
        // unavailable.
        dismissTooltip()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppUtil.changeLocale(AppState.language.locale, resources)
        updateConnectionState(AutoConnectUtil.connectionAvailable())
    }

    fun navigateToMainActivity() {
        startActivity(Intent(this@LoginActivity, UIElements.TAB_BAR_ACTIVITY_CLASS))
        finish()
    }

    /**
     * Unlike the fragment placed in onCreate, this one goes on the back stack, so Back pops it and
     * triggers the back-stack listener.
     */
    fun showLogin() {
        dismissTooltip()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.login_container, LoginFragment())
        transaction.addToBackStack(null).commit()
    }

    fun dismissTooltip() {
        tooltip?.dismiss()
    }
}
