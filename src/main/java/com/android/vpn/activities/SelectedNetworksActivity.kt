/*
 * Lists the Wi-Fi networks saved for auto-connect, plus the currently connected network when it is
 * not yet stored, and lets the user add, delete or change the option of each entry. loadList
 * builds the adapter and its click handlers, and each handler follows the same cycle: read the
 * stored list from DataUtil, change it, write it back with setSelectedNetworks, then call
 * updateNetworkList to refresh the adapter. The options panel and its dimming cover view are
 * created lazily on the first item click and kept in optionsView, which also receives back presses
 * and reports choices through onOptionClick.
 */
package com.android.vpn.activities

import android.content.Context
import android.graphics.Color
import android.net.wifi.WifiManager
import android.view.View
import android.widget.RelativeLayout
import com.android.vpn.R
import com.android.vpn.activities.select.AListActivity
import com.android.vpn.adapters.SelectedNetworksAdapter
import com.android.vpn.constants.UIElements
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.wrappers.AddNetworkWrapper
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.views.AutoConnectOptionsView

class SelectedNetworksActivity :
    AListActivity(), AutoConnectOptionsView.AutoConnectListener {
    internal var adapter: SelectedNetworksAdapter? = null

    internal var optionsView: AutoConnectOptionsView? = null

    override fun getTitleResId() = R.string.AutoConnect_WiFiNetworks

    /**
     * Rebuilds the shown list from storage; the connected network is appended only for display and
     * is not saved here.
     */
    fun updateNetworkList() {
        var data = DataUtil.getSelectedNetworks()

        if (AutoConnectUtil.isDeviceConnectedToWifi) {
            val wifiManager: WifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            var ssid = wifiInfo.ssid
            val length: Int = ssid?.length ?: 0
            ssid = wifiInfo.ssid ?: ""
            // The system reports SSIDs wrapped in double quotes
            if (length > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                // For example, a quoted Home has length 6 and becomes Home through substring(1,
                // 5); the length > 2 check skips a lone quote or an empty quoted pair.
                ssid = ssid.substring(1, length - 1)
            }
            val networkWrapper = AddNetworkWrapper(wifiInfo.networkId, ssid)
            // Relies on the wrappers' equality, so a connected network that is already stored is
            // not listed twice.
            if (!data.contains(networkWrapper)) {
                data.add(networkWrapper)
            }
        }
        if (data.isNotEmpty()) {
            binding?.list?.visibility = View.VISIBLE
            binding?.emptyList?.visibility = View.GONE
            adapter?.setData(data)
        } else {
            binding?.list?.visibility = View.GONE
            binding?.emptyList?.visibility = View.VISIBLE
            binding?.emptyList?.setText(R.string.Message_NoNetworks)
        }
    }

    internal fun inflateAutoConnectOptionView(): AutoConnectOptionsView {
        val optionsView = UIElements.getAutoConnectOptionsView(this)
        optionsView.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Clickable dark overlay (alpha 153 of 255) that keeps taps from reaching the list while
        // the panel is open.
        val coverView = View(this)
        coverView.isClickable = true
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))
        // Added before the options view, so the overlay is drawn beneath the panel.
        binding?.root?.addView(
            coverView,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        )
        coverView.visibility = View.GONE
        optionsView.setCoverView(coverView)
        val params = optionsView.layoutParams
        if (params is RelativeLayout.LayoutParams) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        binding?.root?.addView(optionsView)
        // Root height is read when the panel is first created, so it reflects the layout at that
        // moment.
        optionsView.parentHeight = binding!!.root.height
        optionsView.visibility = View.GONE
        return optionsView
    }

    override fun loadList() {
        binding?.loadingProgress?.visibility = View.GONE
        adapter = SelectedNetworksAdapter(binding!!.list)
        adapter?.setOnItemClickListener(object : SelectedNetworksAdapter.OnItemClickListener {
            override fun onItemSelected(wrapper: NetworkWrapper?) {
                if (optionsView == null) {
                    optionsView = inflateAutoConnectOptionView()
                    optionsView?.setListener(this@SelectedNetworksActivity)
                    optionsView?.registerBackPressListener(this@SelectedNetworksActivity)
                }

                if (wrapper is AddNetworkWrapper) {
                    // A newly added network starts as PROTECT on TV builds and as ASK elsewhere.
                    wrapper.option = if (BuildUtil.isTVBuild()) AutoConnectOption.PROTECT else AutoConnectOption.ASK
                    val wrappers: ArrayList<NetworkWrapper> = DataUtil.getSelectedNetworks()
                    // Finds a stored entry by equality; -1 means the network is new and gets
                    // appended.
                    val index = wrappers.lastIndexOf(wrapper)
                    val ssid: String = wrapper.ssid ?: ""
                    val length = ssid.length
                    if (length > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        wrapper.ssid = ssid.substring(1, length - 1)
                    }
                    if (index != -1) {
                        wrappers[index].option = wrapper.option
                    } else {
                        wrappers.add(wrapper)
                    }
                    DataUtil.setSelectedNetworks(wrappers)
                    updateNetworkList()
                } else {
                    optionsView?.showView(wrapper!!)
                    optionsView?.setFocus()
                }
            }

            override fun onItemDeleted(position: Int) {
                val data = adapter?.getData()
                // Ignores positions past the current data, such as a stale click after the list
                // shrank.
                if (position < (data?.size ?: 0)) {
                    val networks: ArrayList<NetworkWrapper> = ArrayList()
                    data!!.forEach { network ->
                        networks.add(network ?: NetworkWrapper())
                    }
                    networks.removeAt(position)
                    DataUtil.setSelectedNetworks(networks)
                    updateNetworkList()
                }
            }
        })
        binding?.list?.adapter = adapter

        updateNetworkList()
    }

    override fun onOptionClick(key: Any?, option: AutoConnectOption) {
        val item = key as NetworkWrapper
        val networks: ArrayList<NetworkWrapper> = DataUtil.getSelectedNetworks()
        // Only the first matching entry is updated and saved; if none matches, nothing is written
        // or refreshed.
        for (network in networks) {
            if (network == item) {
                network.option = option
                DataUtil.setSelectedNetworks(networks)
                updateNetworkList()
                return
            }
        }
    }
}
