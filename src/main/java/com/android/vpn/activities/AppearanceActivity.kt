/*
 * Shows the appearance settings as a list. It reuses a binding that has a list view, wires the
 * title and back button to the action bar, and fills the list with an AppearanceAdapter laid out
 * vertically with divider lines.
 */
package com.android.vpn.activities

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.vpn.R
import com.android.vpn.activities.select.SimpleDividerItemDecoration
import com.android.vpn.adapters.AppearanceAdapter
import com.android.vpn.databinding.ActivityDnsBinding

class AppearanceActivity : BaseActivity<ActivityDnsBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDnsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        actionBar?.title?.setText(R.string.Common_Appearance)
        actionBar?.backButton?.setOnClickListener { finish() }
        val adapter = AppearanceAdapter(this, layoutInflater)
        binding?.list?.setAdapter(adapter)
        binding?.list?.setLayoutManager(LinearLayoutManager(this))
        binding?.list?.setItemAnimator(DefaultItemAnimator())
        binding?.list?.addItemDecoration(SimpleDividerItemDecoration(this))
        adapter.notifyDataSetChanged()
        // Reports RESULT_OK to the caller as soon as the screen opens, whatever the user then
        // changes.
        setResult(RESULT_OK)
    }
}
