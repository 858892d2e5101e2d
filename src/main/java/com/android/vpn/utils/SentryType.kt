/*
 * Three states for which Sentry project is set up, NONE included.
 */
package com.android.vpn.utils

/**
 * Which crash-reporting project CustomSentryManager is set up for. NONE means not set up yet.
 */
enum class SentryType {
    NONE,
    GLOBAL,
    REPORT_BUG
}
