/*
 * Lists every VPNTunnelInternetProtocol value, marks the one stored in AppState, and on a click
 * saves the choice and finishes with RESULT_OK.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.InternetProtocolAdapter
import com.android.vpn.models.VPNTunnelInternetProtocol

class VPNTunnelInternetProtocolListActivity : AListActivity() {

    public override fun loadList() {
        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE

        val adapter = InternetProtocolAdapter(binding!!.list, AppState.internetProtocolType)
        adapter.setOnItemClickListener(object : InternetProtocolAdapter.OnItemClickListener {
            override fun onItemSelected(protocolType: VPNTunnelInternetProtocol?) {
                // A null selection throws here because of the non-null assertion.
                AppState.save(protocolType!!)
                setResult(Activity.RESULT_OK)
                finish()
            }

            // Upgrade clicks are ignored; this screen has no upgrade path.
            override fun onUpgradeSelected() {}
        })
        binding?.list?.adapter = adapter
        adapter.setData(VPNTunnelInternetProtocol.values().toList())
    }

    override fun getTitleResId() = R.string.UI_settingsForm_General_ServerIPVersion

}
