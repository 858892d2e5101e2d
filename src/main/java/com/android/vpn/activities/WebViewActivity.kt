/*
 * Hosts a single web fragment chosen by intent extras. The companion's three builders set a title
 * plus one of: a URL, an IP-check flag or a FAQ flag. onCreate inflates the layout and sets the
 * title. onPostCreate then puts the fragment into content_container, checking the IP-check flag
 * first, then FAQ, then falling back to a URL page. Both the toolbar back button and the home menu
 * item simply finish the activity.
 */
package com.android.vpn.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.android.vpn.R
import com.android.vpn.databinding.ActivityWebViewBinding
import com.android.vpn.fragments.BaseWebViewFragment
import com.android.vpn.fragments.FaqFragment
import com.android.vpn.fragments.IPCheckFragment

class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        bindViews(binding!!.root)
        setActionBarTitle(intent.getStringExtra(EXTRA_TITLE))
        actionBar?.backButton?.setOnClickListener {
            onBackButtonClicked(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // If both flags were set, IP check would win. The builders below set at most one of them.
        val fragment = if (intent.getBooleanExtra(EXTRA_IP_CHECK, false)) {
            IPCheckFragment()
        } else if (intent.getBooleanExtra(EXTRA_FAQ, false)) {
            FaqFragment()
        } else {
            BaseWebViewFragment.getInstance(
                intent.getStringExtra(EXTRA_URL) ?: ""
            )
        }
        // replace keeps one fragment in the container even when this runs again after recreation.
        // commitAllowingStateLoss still commits if the state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.content_container, fragment)
            .commitAllowingStateLoss()
    }

    fun onBackButtonClicked(view: View) {
        finish()
    }

    private fun setActionBarTitle(title: String?) {
        actionBar?.title?.text = title
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_IP_CHECK = "EXTRA_IP_CHECK"
        private const val EXTRA_FAQ = "EXTRA_FAQ"
        /**
         * Each builder targets this activity and always adds EXTRA_TITLE, which onCreate reads for
         * the action bar.
         */
        fun buildIntent(context: Context, url: String, title: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            return intent
        }
        fun ipCheckIntent(context: Context, title: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_IP_CHECK, true)
            return intent
        }
        fun faqIntent(context: Context, title: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_FAQ, true)
            return intent
        }
    }
}
