/*
 * Shows a web page for a free renewal and watches its navigations for two redirect URLs.
 * newInstance stores the page URL and both redirect URLs in the arguments, and onViewCreated loads
 * the page and reads the redirects back. overrideUrlLoading compares each navigation against the
 * redirects. On a match it sets the activity result and closes the activity.
 */
package com.android.vpn.fragments

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.LogUtil

class FreeRenewalWebViewFragment : BaseWebViewFragment() {
    companion object {
        @JvmField
        val successUrlKey = "EXTRA_SUCCESS_URL"
        @JvmField
        val failUrlKey = "EXTRA_FAIL_URL"

        /**
         * The page URL goes under the literal key "EXTRA_URL", which onViewCreated reads back with
         * that same literal.
         */
        fun newInstance(
            freeRenewalUrl: String,
            freeRenewalSuccessRedirectUrl: String,
            freeRenewalFailRedirectUrl: String
        ): FreeRenewalWebViewFragment {
            val bundle = Bundle().apply {
                putString("EXTRA_URL", freeRenewalUrl)
                putString(successUrlKey, freeRenewalSuccessRedirectUrl)
                putString(failUrlKey, freeRenewalFailRedirectUrl)
            }
            return FreeRenewalWebViewFragment().apply {
                arguments = bundle
            }
        }
    }

    var successUrl: String? = null
    var failUrl: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing page URL falls back to an empty string rather than null.
        loadUrl(arguments?.getString("EXTRA_URL") ?: "")
        successUrl = arguments?.getString(successUrlKey)
        failUrl = arguments?.getString(failUrlKey)
    }

    /**
     * Returns true when a redirect is consumed here and false to let the load go on.
     * TextUtils.equals matches two nulls, but a non-null url never matches a null successUrl or
     * failUrl.
     */
    override fun overrideUrlLoading(url: String): Boolean {
        LogUtil.d("Redirect $url")
        when{
            TextUtils.equals(url, successUrl) -> {
                setResult(Activity.RESULT_OK)
                DataUtil.showSuccessNotice(true)
                activity?.finish()
                return true
            }
            TextUtils.equals(url, failUrl) -> {
                // RESULT_FIRST_USER lets the caller tell failure apart from both RESULT_OK and
                // RESULT_CANCELED.
                setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
                return true
            }
            else -> return false
        }
    }
}
