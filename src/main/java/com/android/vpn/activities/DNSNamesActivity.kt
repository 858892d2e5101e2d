/*
 * Shows the list of either whitelisted or blacklisted DNS names, chosen by the EXTRA_DNS_NAME_TYPE
 * string extra and defaulting to whitelisted. The chosen enum value sets the action bar title and
 * is passed to DnsNamesAdapter, which fills the list when reloadData is called. When an item
 * changes, the adapter calls back and the activity shows a toast saying that a reconnect is
 * required.
 */
package com.android.vpn.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.vpn.activities.select.SimpleDividerItemDecoration
import com.android.vpn.adapters.DnsNamesAdapter
import com.android.vpn.databinding.ActivityDnsNamesBinding

class DNSNamesActivity : BaseActivity<ActivityDnsNamesBinding>() {


    /**
     * Kept when the extra is missing or empty.
     */
    var dnsNamesType = DNS_NAMES_TYPE.WHITELISTED_DNS_NAMES

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDnsNamesBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        val dnsNamesTypeString = intent.getStringExtra("EXTRA_DNS_NAME_TYPE")
        if (!dnsNamesTypeString.isNullOrEmpty()) {
            // valueOf needs an exact constant name such as "BLACKLISTED_DNS_NAMES"; any other
            // non-empty string throws IllegalArgumentException.
            dnsNamesType = DNS_NAMES_TYPE.valueOf(dnsNamesTypeString)
        }

        actionBar?.title?.setText(dnsNamesType.title)
        actionBar?.backButton?.setOnClickListener { view -> onBackClicked(view) }
        val recyclerView = binding!!.list
        val adapterCallback: DnsNamesAdapter.DnsNamesAdapterCallback =
            object : DnsNamesAdapter.DnsNamesAdapterCallback {
                override fun onItemChanged() {
                    showChangeRequiresReconnectToast(this@DNSNamesActivity)
                }
            }

        val adapter = DnsNamesAdapter(
            this,
            layoutInflater,
            dnsNamesType,
            recyclerView,
            adapterCallback
        )
        binding?.list?.adapter = adapter
        binding?.list?.layoutManager = LinearLayoutManager(this)
        binding?.list?.itemAnimator = DefaultItemAnimator()
        binding?.list?.addItemDecoration(
            SimpleDividerItemDecoration(
                this
            )
        )

        // Data is loaded only after the adapter, layout manager, animator and divider are
        // attached.
        adapter.reloadData()
        // The result is OK as soon as the screen opens, whether or not anything is edited.
        setResult(Activity.RESULT_OK)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }
}
