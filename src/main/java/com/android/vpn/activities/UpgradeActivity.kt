/*
 * Shows the upgrade screen by inflating its view binding and passing the root to bindViews.
 */
package com.android.vpn.activities

import android.os.Bundle
import com.android.vpn.databinding.ActivityUpgradeBinding

class UpgradeActivity : BaseActivity<ActivityUpgradeBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before bindViews reads its root.
        binding = ActivityUpgradeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        bindViews(binding!!.root)
    }
}
