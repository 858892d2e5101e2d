/*
 * Runs the purchase paths against the billing library with no store present. Where a flow needs a
 * purchase, the test builds one with AccountApp.purchase and hands it straight to the app's
 * callback, fragment, service or private field, then checks what the server-backed job did.
 * Covered are the new-device buy, the signature check in SubscriptionUtil, an upgrade the server
 * finds unpaid, resubmitting a pending purchase through SubmitPurchaseService, restore with a
 * password prompt, the free-trial promo, and the older upgrade screens. Each test starts from
 * AccountApp.reset and ends with finish.
 */
package com.android.vpn.account

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.AccountUpgradeActivity
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.FreeTrialActivity
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.OnboardingPlansActivity
import com.android.vpn.activities.SecondUpgradeActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.UpgradeActivity
import com.android.vpn.fragments.LoginFragment
import com.android.vpn.fragments.SecondUpgradeFragment
import com.android.vpn.services.SubmitPurchaseService
import com.android.vpn.utils.SubscriptionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Purchases run on the served billing library; this machine has no store, so billing answers
 * "unavailable" and no purchase comes from it. Where a job needs one, the test hands it over itself.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @Before
    fun setUp() = AccountApp.reset()

    @After
    fun tearDown() = AccountApp.finish()

    @Test
    fun buyingAsANewUserWithoutAStoreEndsUnpaid() {
        AccountApp.launch().findViewById<View>(R.id.freeTrialButton).performClick()
        val plans = AccountApp.follow(OnboardingPlansActivity::class.java)
        // The restore button is shown only when the store reports a purchase, and without a store
        // there is none.
        assertEquals("the store holds no purchase to restore", View.GONE, plans.findViewById<View>(R.id.restore_button).visibility)
        plans.findViewById<View>(R.id.start_button).performClick()
        TestApp.waitFor(1000) { false }
        // A zero timeout gives a single look at the intents already started.
        assertNull("no store, no billing flow", AccountApp.awaitStarted(com.android.billingclient.api.ProxyBillingActivity::class.java, 0))
        // A purchase the store would hand over for a new device: the server cannot confirm a payment.
        plans.onPurchaseSuccess(AccountApp.purchase("purchase-token-new-device"))
        assertNotNull(AccountApp.awaitAlert("The payment could not be confirmed."))
        assertFalse(AccountApp.wasStarted(TabBarActivity::class.java))
        assertEquals("", AppState.token)
    }

    @Test
    fun aPurchaseWithoutTheStoresSignatureIsRefused() {
        val events = ArrayList<String>()
        // The constructor reports to the listener synchronously: by the next line, "unavailable"
        // has already been recorded.
        val billing = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
            override fun onServiceConnected() { events.add("connected") }
            override fun onNotSupported() { events.add("unavailable") }
        })
        assertEquals(listOf("unavailable"), events)
        billing.buyItem(AccountApp.launch(), "premium", "offer", object : SubscriptionUtil.BuyListener {
            override fun onPurchaseSuccess(purchase: Purchase) { events.add("paid") }
            override fun onPurchaseFail() { events.add("failed") }
        })
        TestApp.waitFor(500) { false }
        // The result code is OK, yet the purchase carries no valid store signature, so the buy
        // listener is told "failed" and the purchase is not acknowledged.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(AccountApp.purchase("purchase-token-paid-user-0001")))
        assertEquals(listOf("unavailable", "failed"), events)
        assertNull(AppState.acknowledgingPurchase)
    }

    /** Logged in on the free plan: the VPN tab's upgrade banner, the upgrade screen, a purchase the server finds unpaid. */
    @Test
    fun upgradeWhileLoggedInReportsTheUnpaidJobToSupport() {
        AccountApp.loginAs("free.user", "Free#Pass1")
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // The upgrade banner shows for a free plan; its button starts SecondUpgradeActivity.
        assertTrue(TestApp.waitFor { tabs.findViewById<View>(R.id.yellowNotification).visibility == View.VISIBLE })
        tabs.findViewById<View>(R.id.upgradeButton).performClick()
        val upgrade = AccountApp.follow(SecondUpgradeActivity::class.java)
        upgrade.findViewById<View>(R.id.buy_now_button).performClick()
        // Lets the buy click run against the missing store before the purchase is handed over.
        TestApp.waitFor(500) { false }
        val fragment = upgrade.supportFragmentManager.findFragmentById(R.id.upgradeFragment) as SecondUpgradeFragment
        // handlePurchase is called as the store callback would call it, which sends the purchase
        // to the server job.
        fragment.handlePurchase(AccountApp.purchase("purchase-token-free-user"))
        val error = AccountApp.awaitAlert("The payment could not be confirmed.")
        assertNotNull(error)
        assertNull("the server took the purchase, so it is not kept for a resubmit", AppState.submittingPurchase)
        AccountApp.press(error!!, DialogInterface.BUTTON_POSITIVE)
        val support = AccountApp.awaitStarted(ContactSupportActivity::class.java)
        // Confirming the error starts ContactSupportActivity with a body that begins with the
        // job's ID.
        assertTrue(support!!.getStringExtra("BODY_TEXT")!!.startsWith("Job ID "))
        assertEquals("free.user", AppState.getUserName())
    }

    /** A purchase whose submit never reached the server is sent again when the VPN tab shows, and kept until the server takes it. */
    @Test
    fun aPendingPurchaseIsResubmittedFromTheVpnTab() {
        val pending = AccountApp.purchase("purchase-token-pending")
        AccountApp.loginAs("free.user", "Free#Pass1")
        // Stores the purchase as not yet submitted, the state the VPN tab checks when it shows.
        AppState.submittingPurchase(pending)
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // Switching away and back shows the VPN tab again, which is what starts the resubmit
        // service.
        tabs.findViewById<View>(R.id.servers_tab).performClick()
        tabs.findViewById<View>(R.id.home_tab).performClick()
        // generateSequence drains every service the app has started, stopping at the first null.
        val services = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
        val service = services.firstOrNull { it.component?.className == SubmitPurchaseService::class.java.name }
        assertNotNull(service)

        val token = AppState.token
        // With the session token emptied, the service's submit is refused, and the purchase must
        // stay pending.
        AppState.saveToken("")
        // The service is built from the intent the app started; startIds 1 and 2 keep the two runs
        // distinct.
        Robolectric.buildService(SubmitPurchaseService::class.java, service).create().startCommand(0, 1)
        TestApp.waitFor(2000) { false }
        assertEquals("refused without a session: kept", pending.purchaseToken, AppState.submittingPurchase?.purchaseToken)

        AppState.saveToken(token)
        Robolectric.buildService(SubmitPurchaseService::class.java, service).create().startCommand(0, 2)
        // Once the server takes the purchase, the pending purchase is cleared.
        assertTrue(TestApp.waitFor { AppState.submittingPurchase == null })
    }

    /** Restore from the login screen: the account has a password, so the app asks for it, then logs in. */
    @Test
    fun restoreAsksForTheAccountPasswordThenLogsIn() {
        // The launch screen without a session is expected to be LoginActivity, so the cast fails
        // otherwise.
        val intro = AccountApp.launch() as LoginActivity
        intro.findViewById<View>(R.id.goToLoginButton).performClick()
        assertTrue(TestApp.waitFor { intro.supportFragmentManager.fragments.any { it is LoginFragment } })
        val login = intro.supportFragmentManager.fragments.first { it is LoginFragment }
        val restore = intro.findViewById<View>(R.id.restore_button)
        assertEquals("the store holds no purchase yet", View.GONE, restore.visibility)
        // What the store's inventory hands over for this device (set the way onInventoryFetched sets it).
        LoginFragment::class.java.getDeclaredField("purchase").apply { isAccessible = true }
            .set(login, AccountApp.purchase("purchase-token-paid-user-0001"))
        // Made visible by hand, since the fragment shows the button only after an inventory fetch.
        restore.visibility = View.VISIBLE
        restore.performClick()
        // Confirms the restore prompt, which leads to the password modal.
        AccountApp.press(ShadowDialog.getLatestDialog())

        fun enterPassword(password: String) {
            // The modal is recognised by holding both a confirm-password field and a username
            // field.
            val modal = AccountApp.awaitDialog { it.findViewById<View>(R.id.confirmPasswordEditText) != null && it.findViewById<View>(R.id.usernameField) != null }
            assertNotNull("password asked for", modal)
            modal!!.findViewById<EditText>(R.id.passwordEditText).setText(password)
            modal.findViewById<EditText>(R.id.confirmPasswordEditText).setText(password)
            modal.findViewById<View>(R.id.btn_save).performClick()
        }
        // A wrong password first, so the modal has to be looked up and filled a second time before
        // the correct one is accepted.
        enterPassword("not-the-password")
        enterPassword("Paid#Pass1")
        assertNotNull(AccountApp.awaitStarted(TabBarActivity::class.java))
        assertEquals("paid.user", AppState.getUserName())
        assertTrue(AppState.user.canConnect)
    }

    /** The promo: trial days from the store (none here), then the upgrade screen; closing that closes the promo too. */
    @Test
    fun theFreeTrialPromoLeadsToTheUpgradeScreen() {
        AccountApp.loginAs("free.user", "Free#Pass1")
        val promo = AccountApp.open(FreeTrialActivity::class.java)
        promo.findViewById<View>(R.id.freeTrialButton).performClick()
        val upgrade = AccountApp.follow(SecondUpgradeActivity::class.java)
        // The promo marks its start with fromPromo, which lets the upgrade screen close the promo
        // along with itself.
        assertTrue(upgrade.intent.getBooleanExtra("fromPromo", false))
        upgrade.findViewById<View>(R.id.closeButton).performClick()
        // Both activities have to be finishing after the single close click.
        assertTrue(TestApp.waitFor { upgrade.isFinishing && promo.isFinishing })
    }

    /** The older upgrade screens: the SKU page without store items, and the upgrade type that only closes. */
    @Test
    fun theLegacyUpgradeScreensOpenWithoutAStore() {
        AccountApp.loginAs("free.user", "Free#Pass1")
        val legacy = AccountApp.open(UpgradeActivity::class.java)
        TestApp.waitFor(500) { false }
        // With no store items, both SKU button layouts stay hidden.
        assertEquals(View.GONE, legacy.findViewById<View>(R.id.top_button_layout).visibility)
        assertEquals(View.GONE, legacy.findViewById<View>(R.id.bottom_button_layout).visibility)
        // Upgrade type 1 finishes the activity as soon as it is built, so it is already finishing
        // when setup returns.
        val upgradeType1 = AccountApp.open(AccountUpgradeActivity::class.java,
            AccountUpgradeActivity.buildIntent(RuntimeEnvironment.getApplication(), 1))
        assertTrue(upgradeType1.isFinishing)
    }
}
