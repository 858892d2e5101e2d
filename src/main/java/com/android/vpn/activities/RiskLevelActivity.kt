/*
 * Lets the user toggle which risk levels the DNS filter includes, using three checkboxes. The
 * filter is read once from AppState when the activity is created, and its risk collection holds
 * the string keys "possible", "high" and "medium". Each checkbox change updates that collection,
 * saves the whole filter back to AppState and shows a toast that a reconnect is needed.
 */
package com.android.vpn.activities

import android.os.Bundle
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityRiskLevelBinding
import com.android.vpn.models.wrappers.DNSFilterWrapper

class RiskLevelActivity : BaseActivity<ActivityRiskLevelBinding>() {
    /**
     * One copy per activity; every listener edits this same object, so each save includes all
     * earlier toggles.
     */
    val filter: DNSFilterWrapper = AppState.getDNSFilter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRiskLevelBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        actionBar?.title?.setText(R.string.Filters_RiskLevel)
        actionBar?.backButton?.setOnClickListener { finish() }
        // Checkbox states are set before listeners are attached, so loading the saved state does
        // not trigger a save or a toast.
        bindRiskCheckboxes()
        setupRiskListeners()
    }

    private fun bindRiskCheckboxes() {
        binding?.possible?.isChecked = filter.risk.contains("possible")
        binding?.high?.isChecked = filter.risk.contains("high")
        binding?.medium?.isChecked = filter.risk.contains("medium")

        binding?.high?.setTitle(R.string.RiskLevel_High)
        binding?.possible?.setTitle(R.string.RiskLevel_Possible)
        binding?.medium?.setTitle(R.string.RiskLevel_Medium)
    }

    private fun setupRiskListeners() {
        // Removing first and adding only when checked keeps at most one "high" entry, even if the
        // box is checked twice in a row.
        binding?.high?.setOnChangeListener { _, isChecked: Boolean ->
            filter.risk.remove("high")
            if (isChecked) {
                filter.risk.add("high")
            }
            AppState.saveDNSFilter(filter)
            showChangeRequiresReconnectToast(this)
        }

        binding?.possible?.setOnChangeListener { _, isChecked: Boolean ->
            filter.risk.remove("possible")
            if (isChecked) {
                filter.risk.add("possible")
            }
            AppState.saveDNSFilter(filter)
            showChangeRequiresReconnectToast(this)
        }

        binding?.medium?.setOnChangeListener { _, isChecked: Boolean ->
            filter.risk.remove("medium")
            if (isChecked) {
                filter.risk.add("medium")
            }
            AppState.saveDNSFilter(filter)
            showChangeRequiresReconnectToast(this)
        }
    }
}
