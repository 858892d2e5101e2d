/*
 * Shows a form for sending a problem report, with a dropdown that picks the report kind and
 * decides which of the URL and description fields are shown and required. Choosing an entry sets
 * selectedItem and calls updateUI, which clears both fields and their errors and sets visibility
 * and hints for that kind. The send button runs submitReport, which checks the required fields
 * against the same selectedItem and, only if they pass, sends the report through
 * CustomSentryManager and shows a notification whose callback closes the screen.
 */
package com.android.vpn.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.android.vpn.R
import com.android.vpn.databinding.ActivityReportProblemBinding
import com.android.vpn.models.ReportIssues
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.utils.SentryType
import io.sentry.SentryLevel

class ReportProblemActivity : BaseActivity<ActivityReportProblemBinding>() {
    /**
     * Current report kind, shared by updateUI and submitReport; it starts as the first dropdown
     * entry so both agree before any selection arrives.
     */
    var selectedItem = ReportIssues.REPORT_BROKEN_WEBSITE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportProblemBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        actionBar.let {
            it?.title?.setText(R.string.BugPopup_Header)
            it?.backButton?.setOnClickListener { finish() }
        }
        setupReportSpinner()
        binding?.sendButton?.setOnClickListener { submitReport() }
        // Sets the field layout for the initial kind without waiting for the dropdown's first
        // selection callback.
        updateUI()
    }

    private fun setupReportSpinner() {
        // Entry order matters: onItemSelected maps a position straight to ReportIssues.values(),
        // so position 1 here must be the second declared constant, and so on.
        val spinnerArray = arrayOf(
            ReportIssues.REPORT_BROKEN_WEBSITE.reportString,
            ReportIssues.REQUEST_STREAMING_LOCATION.reportString,
            ReportIssues.REPORT_BUG.reportString
        )
        val spinnerArrayAdapter =
            ArrayAdapter(this, R.layout.spinner_dropdown_item, spinnerArray)
        binding?.reportTitle?.adapter = spinnerArrayAdapter
        binding?.reportTitle?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // For example, position 2 picks values()[2], which must be REPORT_BUG for the
                // label to match the kind.
                selectedItem = ReportIssues.values()[position]
                updateUI()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
                // Does not matter
            }
        }
    }

    private fun submitReport() {
        // Clears old errors first so a field fixed since the last attempt no longer shows one.
        binding?.reportUrl?.error = null
        binding?.reportDescription?.error = null
        var valid = true
        // Required fields per kind: broken website needs only the URL, streaming location needs
        // URL and description, and any other kind needs only the description.
        if (selectedItem === ReportIssues.REPORT_BROKEN_WEBSITE) {
            if (binding?.reportUrl?.text.isNullOrEmpty()) {
                binding?.reportUrl?.error = getString(R.string.BugPopup_UrlWatermark)
                valid = false
            }
        } else if (selectedItem === ReportIssues.REQUEST_STREAMING_LOCATION) {
            if (binding?.reportUrl?.text.isNullOrEmpty()) {
                binding?.reportUrl?.error = getString(R.string.BugPopup_UrlWatermark)
                valid = false
            }
            if (binding?.reportDescription?.text.isNullOrEmpty()) {
                binding?.reportDescription?.error = getString(R.string.BugPopup_DescriptionWatermark)
                valid = false
            }
        } else {
            if (binding?.reportDescription?.text.isNullOrEmpty()) {
                binding?.reportDescription?.error = getString(R.string.BugPopup_DescriptionWatermark)
                valid = false
            }
        }
        // Nothing is sent when a check fails; the error texts set above are the only feedback.
        if (valid) {
            val map = HashMap<String, String>()
            // For kinds whose URL field is hidden, updateUI has cleared it, so this sends an empty
            // website value.
            map["website"] = binding?.reportUrl?.text.toString()
            CustomSentryManager.reportEvent(
                map,
                selectedItem.toString(),
                binding?.reportDescription?.text.toString(),
                SentryLevel.ERROR,
                SentryType.REPORT_BUG,
                null
            )
            // The screen closes only from the notification callback, not right after the report is
            // sent.
            NotificationUtil.createBugReportNotification(this) {
                finish()
            }
        }
    }

    fun updateUI() {
        // Switching kind throws away any typed text, so input never carries over from one kind to
        // another.
        binding?.reportUrl?.setText(null)
        binding?.reportDescription?.setText(null)
        binding?.reportUrl?.error = null
        binding?.reportDescription?.error = null
        when (selectedItem) {
            ReportIssues.REPORT_BROKEN_WEBSITE -> {
                binding?.reportUrl?.visibility = View.VISIBLE
                binding?.reportUrl?.setHint(R.string.BugPopup_IssueReason_BrokenWebsite)
                binding?.reportDescription?.setHint(R.string.BugPopup_Description)
            }
            ReportIssues.REQUEST_STREAMING_LOCATION -> {
                binding?.reportUrl?.visibility = View.VISIBLE
                binding?.reportUrl?.setHint(R.string.BugPopup_StreamingWebsite)
                binding?.reportDescription?.setHint(R.string.ContactSupportPage_DescriptionInput)
            }
            else -> {
                // The URL field is hidden here, which also keeps it out of the description-only
                // check in submitReport.
                binding?.reportUrl?.visibility = View.GONE
                binding?.reportDescription?.setHint(R.string.ContactSupportPage_DescriptionInput)
            }
        }
    }
}
