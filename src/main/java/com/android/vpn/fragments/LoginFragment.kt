/*
 * Login screen that takes a username and password, sends them to the shared UserViewModel, and
 * opens the tab bar activity when the login LiveData fires. Both view models are scoped to the
 * host activity, so their state outlives this fragment. In builds that are not marked
 * no-Play-Store, it connects to billing when the view is created and shows a restore button once a
 * purchase is found. A restore goes through PurchaseViewModel: either its result logs in with the
 * returned pair, or a modal collects a password and restores again with it. Errors from either
 * path re-enable the buttons and hide progress.
 */
package com.android.vpn.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.Purchase
import com.android.vpn.R
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.FragmentLoginBinding
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.views.RestorePurchaseModal
import java.util.Locale

class LoginFragment : BaseFragment<FragmentLoginBinding>() {
    internal var userViewModel: UserViewModel? = null
    private var purchaseViewModel: PurchaseViewModel? = null
    private var subscriptionUtil: SubscriptionUtil? = null
    private var purchase: Purchase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope means every fragment under the same activity gets this same UserViewModel
        // instance.
        userViewModel = activity?.let { ViewModelProviders.of(it)[UserViewModel::class.java] }
        purchaseViewModel = activity?.let { ViewModelProviders.of(it)[PurchaseViewModel::class.java] }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The listeners added in onViewCreated are removed here, so the watcher stops reading the
        // view binding once the view is gone.
        binding?.loginUsername?.removeTextChangedListener(textWatcher)
        binding?.loginPassword?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.loginUsername?.addTextChangedListener(textWatcher)
        binding?.loginPassword?.addTextChangedListener(textWatcher)
        if (!BuildUtil.isNoPlayStore) {
            // The callbacks reach subscriptionUtil through the field, which is assigned before the
            // service connects; each outcome unbinds the billing connection once it has finished.
            subscriptionUtil =
                SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
                    override fun onServiceConnected() {
                        subscriptionUtil?.getInventory(object :
                            SubscriptionUtil.InventoryListener {
                            override fun onInventoryFetched(purchasedItems: List<Purchase>) {
                                // Only the first purchased item is kept, and it is what both the
                                // restore dialog and RestorePurchaseCallback pass to
                                // restorePurchase.
                                purchase = purchasedItems[0]
                                binding?.restoreButton?.visibility = View.VISIBLE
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


        // Every observer below uses this fragment as its lifecycle owner, so LiveData drops each
        // one when the fragment is destroyed.
        setListeners()
        observeLoginSuccess()

        observeRequestError()
        observeViewModels()
    }

    fun setListeners() {
        binding?.loginButton?.setOnClickListener {
            login()
        }

        binding?.forgotPasswordButton?.setOnClickListener {
            openForgotPasswordPage()
        }

        binding?.backButton?.setOnClickListener {
            popBackStack()
        }

        binding?.restoreButton?.setOnClickListener {
            showRestoreDialog()
        }
    }


    /**
     * Check if username & password are not empty and enable/disable login button
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                val username = binding?.loginUsername?.text.toString().trim()
                val password = binding?.loginPassword?.text.toString().trim()
                // Whitespace-only input counts as empty because of trim, so a username of "  "
                // keeps the button disabled.
                binding?.loginButton?.isEnabled = username.isNotEmpty() && password.isNotEmpty()
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Login, restore and the error handlers all use this: both actions are disabled while a
     * request runs and re-enabled when an error comes back.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        binding?.loginButton?.isEnabled = enabled
        binding?.restoreButton?.isEnabled = enabled
    }

    private fun openForgotPasswordPage() {
        context?.let {
            // The language of Locale.ENGLISH fills the string's format argument, so the page is
            // asked for in English whatever the device locale is.
            val url = getString(
                R.string.forgot_pass_url, Locale.ENGLISH.language
            )
            val title = getString(R.string.Action_ForgotPassword)
            startActivity(WebViewActivity.buildIntent(it, url, title))
        }
    }

    private fun popBackStack() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /**
     * Navigate to the main menu
     */
    private fun navigateToTabBar() {
        activity?.let {
            val intent = Intent(it, UIElements.TAB_BAR_ACTIVITY_CLASS)
            startActivity(intent)
            // Finishing the host activity takes the login screen off the back stack after a
            // successful login.
            it.finish()
        }
    }

    /**
     * Observe login to move to next step
     */
    private fun observeLoginSuccess() {
        // loginSuccess lives on the UserViewModel companion rather than the instance, so any
        // login, including one started by a restore, triggers navigation.
        UserViewModel.loginSuccess.observe(this) { navigateToTabBar() }
    }

    private fun observeViewModels() {
        purchaseViewModel?.restore?.observe(this) {
            hideProgress()
            if (it != null) {
                // The pair fills login's username and password slots in that order, making a
                // restore end in an ordinary login.
                userViewModel?.login(false, it.first, it.second)
            }
        }
        // Progress is hidden and the modal is shown with the emitted value; the password entered
        // there comes back through RestorePurchaseCallback.
        purchaseViewModel?.openRestorePurchaseModal?.observe(this) {
            hideProgress()
            val alert = RestorePurchaseModal.alert(
                requireContext(),
                RestorePurchaseCallback(this)
            )
            alert.show(it)
        }
    }

    private fun showRestoreDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.SettingsPage_RestorePurchaseDescription))
            .setPositiveButton(
                getString(R.string.Common_Yes)
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Both buttons stay disabled until an error handler in observeRequestError
                // re-enables them.
                showProgress()
                setButtonsEnabled(false)
                purchaseViewModel?.restorePurchase(
                    purchase!!
                )
            }
            .setNegativeButton(
                getString(R.string.Common_No)
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * Handle login
     */
    private fun login() {
        setButtonsEnabled(false)
        showProgress()
        // The raw field text is sent without trimming; the trim above only decides whether the
        // button is enabled.
        userViewModel?.login(
            false,
            binding?.loginUsername?.text.toString(),
            binding?.loginPassword?.text.toString()
        )
    }

    /**
     * Receive login and restore request errors
     */
    fun observeRequestError() {
        // Like loginSuccess, loginRequestError is held on the companion, so this observer does not
        // depend on userViewModel being set.
        UserViewModel.loginRequestError.observe(this) {
            setButtonsEnabled(true)
            hideProgress()
            it.error?.let { it1 -> showError(it1) }
        }
        purchaseViewModel?.restoreRequestError?.observe(this) {
            setButtonsEnabled(true)
            hideProgress()
            it.error?.let { it1 -> showError(it1) }
        }
    }

    /**
     * Function object handed to the modal; it keeps a reference to the fragment so it can reach
     * the fragment's private purchase and view model.
     */
    private class RestorePurchaseCallback(restoreFragment: LoginFragment) :
        (String) -> Unit {
        override fun invoke(password: String) {
            restoreWithPassword(password)
        }

        private fun restoreWithPassword(password: String) {
            restoreFragment.showProgress()
            // Restores the same purchase that was stored from the inventory, this time with the
            // password entered in the modal.
            restoreFragment.purchaseViewModel?.restorePurchase(
                restoreFragment.purchase!!, password
            )
        }

        private val restoreFragment: LoginFragment

        init {
            this.restoreFragment = restoreFragment
        }
    }
}
