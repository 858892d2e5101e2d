/*
 * Hosts the account upgrade screen. onCreate reads the upgrade type from the extra that
 * buildIntent writes, hides the error and progress views, and calls showRenewalFragment, which
 * either puts a free renewal web view fragment into the container or finishes the activity.
 * Activity results are passed on to whichever fragment is in the container.
 */
package com.android.vpn.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityAccountUpgradeBinding
import com.android.vpn.fragments.FreeRenewalWebViewFragment

class AccountUpgradeActivity : BaseActivity<ActivityAccountUpgradeBinding>() {

    /**
     * Read from the UPGRADE_TYPE extra in onCreate, defaulting to 0, and must be set before
     * showRenewalFragment runs.
     */
    internal var upgradeType: Int = 0

    fun showRenewalFragment() {
        // Type 0 shows the free renewal page; any other type just closes the screen
        val fragment: FreeRenewalWebViewFragment? = if (upgradeType == 0) {
            FreeRenewalWebViewFragment.newInstance(
                AppState.user.freeLink ?: "",
                AppState.user.freeSuccessLink ?: "",
                AppState.user.freeFailLink ?: ""
            )
        } else {
            close()
            null
        }
        // A null fragment, which only happens when upgradeType is not 0, finishes the activity and
        // returns before any fragment transaction.
        val fragment2: FreeRenewalWebViewFragment = fragment ?: run {
            close()
            return
        }
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment2).commitAllowingStateLoss()
    }

    fun close() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountUpgradeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        upgradeType = intent.getIntExtra("UPGRADE_TYPE", 0)
        binding?.errorMessage?.visibility = View.GONE
        binding?.progressBar?.visibility = View.GONE
        actionBar?.title?.setText(R.string.Action_Upgrade)
        showRenewalFragment()
        actionBar?.backButton?.setOnClickListener { close() }
    }

    /**
     * Forwards the result to the fragment in the container before the default handling, so that
     * fragment also sees results delivered to this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
        fragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun buildIntent(context: Context, upgradeType: Int): Intent {
            val intent = Intent(context, AccountUpgradeActivity::class.java)
            intent.putExtra("UPGRADE_TYPE", upgradeType)
            return intent
        }
    }
}
