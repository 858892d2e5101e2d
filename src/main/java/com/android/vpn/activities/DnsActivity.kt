/*
 * Shows the DNS configuration list supplied by DnsAdapter, under a fixed title and with a back
 * button that finishes the activity. The adapter receives the RecyclerView itself and loads its
 * data through reloadData once the list is set up.
 */
package com.android.vpn.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.vpn.R
import com.android.vpn.activities.select.SimpleDividerItemDecoration
import com.android.vpn.adapters.DnsAdapter
import com.android.vpn.databinding.ActivityDnsBinding

class DnsActivity : BaseActivity<ActivityDnsBinding>() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDnsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        actionBar?.title?.setText(R.string.UI_settingsForm_ConfigureDNS)
        actionBar?.backButton?.setOnClickListener { view -> onBackClicked(view) }

        val recyclerView = binding!!.list


        val adapter = DnsAdapter(this, layoutInflater, recyclerView)
        binding?.list?.adapter = adapter
        binding?.list?.layoutManager = LinearLayoutManager(this)
        binding?.list?.itemAnimator = DefaultItemAnimator()
        binding?.list?.addItemDecoration(
            SimpleDividerItemDecoration(
                this
            )
        )

        // Loading happens only after the adapter, layout manager and decoration are in place.
        adapter.reloadData()
        // Nothing resets this result afterwards, so the caller gets RESULT_OK whenever this screen
        // closes.
        setResult(Activity.RESULT_OK)
    }


    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }
}
