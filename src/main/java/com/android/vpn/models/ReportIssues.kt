/*
 * Lists the kinds of issue a user can report; reportString resolves each label through the
 * application object on every read.
 */
package com.android.vpn.models

import com.android.vpn.MyApplication
import com.android.vpn.R

enum class ReportIssues(private var nameResId: Int) {
    REPORT_BROKEN_WEBSITE(R.string.BugPopup_IssueReason_BrokenWebsite),
    REQUEST_STREAMING_LOCATION(R.string.BugPopup_IssueReason_LocationRequest),
    REPORT_BUG(R.string.BugPopup_IssueReason_Bug);

    val reportString: String get() {
        return MyApplication.get().getString(nameResId)
    }
}
