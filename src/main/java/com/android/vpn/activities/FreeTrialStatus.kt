/*
 * Lists the states a free trial can be in.
 */
package com.android.vpn.activities

enum class FreeTrialStatus {
  STARTED, PAUSED, CANCELED
}
