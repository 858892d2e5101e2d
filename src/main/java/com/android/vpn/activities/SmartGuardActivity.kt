/*
 * Settings screen for DNS filtering options, backed by one DNSFilterWrapper read from AppState.
 * updateUi copies the wrapper's fields and the user's per-feature display states into the
 * CheckboxField views. Each toggle handler then writes one field back, saves the whole wrapper
 * through AppState.saveDNSFilter and calls showChangeRequiresReconnectToast. onCreate inflates the
 * binding, fills the UI and only then attaches listeners. onResume reloads the wrapper so changes
 * made on other screens show up, while list, risk-level and parental-age screens are opened as
 * separate activities.
 */
package com.android.vpn.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.select.ParentalAgeListActivity
import com.android.vpn.databinding.ActivitySmartGuardBinding
import com.android.vpn.models.ParentalAge
import com.android.vpn.models.Smartguard
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.views.CheckboxField
import com.android.vpn.views.showCustomToast

class SmartGuardActivity : BaseActivity<ActivitySmartGuardBinding>() {

    companion object {
        const val EXTRA_DNS_NAME_TYPE = "EXTRA_DNS_NAME_TYPE"

        /**
         * Lives in the companion, so it is shared by every instance; onCreate resets it to false
         * each time the screen is created.
         */
        var DID_SHOW_CHANGE_REQUIRES_RECONNECT_TOAST = false
    }

    /**
     * Read once at construction and replaced in onResume; every handler mutates this same object
     * before saving it whole.
     */
    var dnsFilter: DNSFilterWrapper = AppState.getDNSFilter()

    /**
     * Assigned only in setListeners, so any launch before onCreate has run would throw for an
     * uninitialized lateinit property.
     */
    lateinit var parentalAgeSelectionLauncher: ActivityResultLauncher<Intent>

    private fun onBlockAdsChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.ads = isChecked

        AppState.saveDNSFilter(dnsFilter)

        // The ad-block warning appears only when the option is switched on, not when it is
        // switched off.
        if (isChecked) {
            showCustomToast(this, getString(R.string.Filters_AdBlockWarning), Toast.LENGTH_LONG)
        }

        showChangeRequiresReconnectToast(this)
    }

    private fun onMaliciousChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.malicious = isChecked

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    private fun openWhitelist(view: View) {
        val intent = Intent(this, DNSNamesActivity::class.java)
        // The list type is passed as the enum constant's name string, not its ordinal.
        intent.putExtra(EXTRA_DNS_NAME_TYPE, DNS_NAMES_TYPE.WHITELISTED_DNS_NAMES.name)

        startActivity(intent)
    }

    private fun openBlacklist(view: View) {
        val intent = Intent(this, DNSNamesActivity::class.java)
        intent.putExtra(EXTRA_DNS_NAME_TYPE, DNS_NAMES_TYPE.BLACKLISTED_DNS_NAMES.name)

        startActivity(intent)
    }

    private fun onMalwareChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.malware = isChecked

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    private fun onParentalFilterChanged(button: CompoundButton, isChecked: Boolean) {
        // pg is both the on/off flag and the age: 0 means off, and updateUi treats pg > 0 as on.
        // Switching on always resets the age to ParentalAge.DEFAULT_AGE, so an age picked earlier
        // is not restored.
        dnsFilter.pg = if (isChecked) ParentalAge.DEFAULT_AGE else 0

        AppState.saveDNSFilter(dnsFilter)
        // Runs after the save; it reads parentalFilter.isChecked, which already holds the new
        // state, to show or hide the age row.
        updateParentalAgeVisibility()

        showChangeRequiresReconnectToast(this)
    }

    private fun openParentalAgeSelection(view: View) {
        val intent = Intent(this, ParentalAgeListActivity::class.java)

        parentalAgeSelectionLauncher.launch(intent)
    }

    private fun onParentalAgeResult(result: ActivityResult) {
        // A cancelled selection, for example via back, returns a code other than RESULT_OK and
        // leaves the description and toast untouched.
        if (result.resultCode == RESULT_OK) {
            updateParentalAgeDescription()
            showChangeRequiresReconnectToast(this)
        }
    }

    private fun onAdvancedChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.advanced = isChecked

        // Here visibility follows the toggle alone, whereas updateUi also requires
        // advancedDisplayState to be Available.
        if (isChecked) {
            binding?.advancedLayout?.visibility = View.VISIBLE
        } else {
            binding?.advancedLayout?.visibility = View.GONE
        }

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    private fun onForceDnsChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.forceDns = isChecked

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    private fun onTrackersChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.trackers = isChecked

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    private fun onSafeSearchChanged(button: CompoundButton, isChecked: Boolean) {
        dnsFilter.safeSearch = isChecked

        AppState.saveDNSFilter(dnsFilter)
        showChangeRequiresReconnectToast(this)
    }

    /**
     * Builds a comma-separated label from the risk levels found in dnsFilter.risk. The order is
     * always possible, medium, high, whatever the input order. For example, a risk holding "high"
     * and "possible" yields the Possible string, then ", ", then the High string. With none of the
     * three present the result is empty.
     */
    fun getRiskText(): String {
        var riskLevelString = ""

        if (dnsFilter.risk.contains("possible")) {
            riskLevelString += "${getString(R.string.RiskLevel_Possible)}, "
        }

        if (dnsFilter.risk.contains("medium")) {
            riskLevelString += "${getString(R.string.RiskLevel_Medium)}, "
        }

        if (dnsFilter.risk.contains("high")) {
            riskLevelString += "${getString(R.string.RiskLevel_High)}, "
        }

        // Each match appends ", ", so only the separator after the last entry is dropped.
        riskLevelString = riskLevelString.removeSuffix(", ")

        return riskLevelString
    }

    /**
     * Safe to call repeatedly: it sets titles, checked states and visibilities from dnsFilter and
     * AppState.user without reading any previous view state.
     */
    fun updateUi() {
        binding?.blockAds?.setTitle(R.string.Filters_BlockAds)
        binding?.malwareProtection?.setTitle(R.string.Filters_MalwareProtection)
        binding?.parentalFilter?.setTitle(R.string.Filters_ParentalFilter)
        binding?.parentalFilterAge?.setTitle(R.string.Filters_ParentalFilterAgeLimit)
        binding?.advancedSettings?.setTitle(R.string.Settings_AdvancedSettings)
        binding?.redirectDns?.setTitle(R.string.Filters_Redirect)
        binding?.filterTrackers?.setTitle(R.string.Filters_Trackers)
        binding?.safeSearch?.setTitle(R.string.Filters_SafeSearch)
        binding?.malicious?.setTitle(R.string.Filters_Malicious)

        binding?.blacklisted?.setDescriptionFontAwesome()
        binding?.whitelisted?.setDescriptionFontAwesome()

        // The advanced block shows only if the filter flag is on and the user's advanced feature
        // is Available; any other display state hides it.
        if (dnsFilter.advanced &&
            AppState.user.advancedDisplayState == Smartguard.DisplayState.Available
        ) {
            binding?.advancedLayout?.visibility = View.VISIBLE
        } else {
            binding?.advancedLayout?.visibility = View.GONE
        }

        binding?.blockAds?.isChecked = dnsFilter.ads
        binding?.malwareProtection?.isChecked = dnsFilter.malware
        // Only a positive age counts as enabled, matching the 0-means-off rule in
        // onParentalFilterChanged.
        binding?.parentalFilter?.isChecked = dnsFilter.pg > 0
        binding?.advancedSettings?.isChecked = dnsFilter.advanced
        binding?.redirectDns?.isChecked = dnsFilter.forceDns
        binding?.filterTrackers?.isChecked = dnsFilter.trackers
        binding?.safeSearch?.isChecked = dnsFilter.safeSearch
        binding?.malicious?.isChecked = dnsFilter.malicious

        binding?.blockAds?.setDisplayState(AppState.user.adBlockDisplayState)
        // Each divider is hidden exactly when its section's display state is Hidden, so no stray
        // separator remains above a hidden row.
        binding?.dividerAds?.visibility =
            if (AppState.user.adBlockDisplayState == Smartguard.DisplayState.Hidden) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding?.malwareProtection?.setDisplayState(AppState.user.malwareProtectionDisplayState)
        binding?.dividerMalware?.visibility =
            if (AppState.user.malwareProtectionDisplayState == Smartguard.DisplayState.Hidden) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding?.parentalFilter?.setDisplayState(AppState.user.parentalFilterDisplayState)
        binding?.dividerParentalFilter?.visibility =
            if (AppState.user.parentalFilterDisplayState == Smartguard.DisplayState.Hidden) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding?.advancedSettings?.setDisplayState(AppState.user.advancedDisplayState)
        binding?.dividerAdvancedSettings?.visibility =
            if (AppState.user.advancedDisplayState == Smartguard.DisplayState.Hidden) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding?.riskLevel?.setDescription(getRiskText())

        // Must follow the isChecked assignments above, because it reads parentalFilter.isChecked
        // to decide whether the age row is shown.
        updateParentalAgeVisibility()
    }

    /**
     * Requires both the parental toggle to be checked and the parental feature to be Available. It
     * always refreshes the age text, even when the row ends up hidden.
     */
    fun updateParentalAgeVisibility() {
        if (binding?.parentalFilter?.isChecked == true &&
            AppState.user.parentalFilterDisplayState == Smartguard.DisplayState.Available) {
            binding?.parentalFilterContainer?.visibility = View.VISIBLE
        } else {
            binding?.parentalFilterContainer?.visibility = View.GONE
        }

        updateParentalAgeDescription()
    }

    /**
     * Each toggle on a paid feature also gets an upgrade listener that opens
     * SecondUpgradeActivity. The plain toggles below only get change listeners.
     */
    fun setListeners() {
        binding?.blockAds?.setOnChangeListener { buttonView, isChecked ->
            onBlockAdsChanged(buttonView, isChecked)
        }
        binding?.blockAds?.setUpgradeClickListener(object : CheckboxField.OnItemClickListener {
            override fun onUpgradeSelected() {
                SecondUpgradeActivity.openUpgrade(this@SmartGuardActivity)
            }
        })

        binding?.malwareProtection?.setOnChangeListener { buttonView, isChecked ->
            onMalwareChanged(buttonView, isChecked)
        }
        binding?.malwareProtection?.setUpgradeClickListener(object : CheckboxField.OnItemClickListener {
            override fun onUpgradeSelected() {
                SecondUpgradeActivity.openUpgrade(this@SmartGuardActivity)
            }
        })

        binding?.parentalFilter?.setOnChangeListener { buttonView, isChecked ->
            onParentalFilterChanged(buttonView, isChecked)
        }
        binding?.parentalFilter?.setUpgradeClickListener(object : CheckboxField.OnItemClickListener {
            override fun onUpgradeSelected() {
                SecondUpgradeActivity.openUpgrade(this@SmartGuardActivity)
            }
        })
        binding?.parentalFilterAge?.setOnClickListener { view ->
            openParentalAgeSelection(view)
        }

        // registerForActivityResult must be called before the activity reaches STARTED, so
        // setListeners has to stay inside onCreate.
        parentalAgeSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onParentalAgeResult(result)
        }

        binding?.advancedSettings?.setOnChangeListener { buttonView, isChecked ->
            onAdvancedChanged(buttonView, isChecked)
        }
        binding?.advancedSettings?.setUpgradeClickListener(object : CheckboxField.OnItemClickListener {
            override fun onUpgradeSelected() {
                SecondUpgradeActivity.openUpgrade(this@SmartGuardActivity)
            }
        })

        binding?.redirectDns?.setOnChangeListener { buttonView, isChecked ->
            onForceDnsChanged(buttonView, isChecked)
        }

        binding?.filterTrackers?.setOnChangeListener { buttonView, isChecked ->
            onTrackersChanged(buttonView, isChecked)
        }

        binding?.safeSearch?.setOnChangeListener { buttonView, isChecked ->
            onSafeSearchChanged(buttonView, isChecked)
        }

        binding?.malicious?.setOnChangeListener { buttonView, isChecked ->
            onMaliciousChanged(buttonView, isChecked)
        }

        binding?.riskLevel?.setOnClickListener { view ->
            openRiskLevel(view)
        }

        binding?.whitelisted?.setOnClickListener { view ->
            openWhitelist(view)
        }

        binding?.blacklisted?.setOnClickListener { view ->
            openBlacklist(view)
        }
    }

    /**
     * Order matters: the binding must exist before bindViews and updateUi, and listeners are
     * attached only after the first updateUi has set the initial states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing the shared flag ties it to each newly created screen.
        DID_SHOW_CHANGE_REQUIRES_RECONNECT_TOAST = false

        binding = ActivitySmartGuardBinding.inflate(layoutInflater)
        // The !! cannot fail because binding was assigned on the previous line.
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        actionBar?.title?.setText(R.string.Settings_SmartGuard)
        actionBar?.backButton?.setOnClickListener { view -> closeActivity(view) }

        updateUi()

        setListeners()
    }

    /**
     * onResume also runs right after onCreate, so updateUi runs twice on first display. Reloading
     * here picks up filter changes saved while another screen was in front.
     */
    override fun onResume() {
        super.onResume()

        dnsFilter = AppState.getDNSFilter()

        updateUi()
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun openRiskLevel(view: View) {
        startActivity(Intent(this, RiskLevelActivity::class.java))
    }

    /**
     * Shows the raw numeric age from pg, which reads "0" when the filter is off.
     */
    fun updateParentalAgeDescription() {
        binding?.parentalFilterAge?.setDescription(dnsFilter.pg.toString())
    }
}
