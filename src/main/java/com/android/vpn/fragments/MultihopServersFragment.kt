/*
 * Server tab that lists multihop entries, with a header string first and a footer button for
 * adding a multihop entry when the user may use multihop. updateServerList rebuilds mainServerList
 * from AppState or a dummy list, sorted by name. search replaces the list with matches and hides
 * the footer until the query is cleared. isLoading keeps one rebuild from starting while another
 * is in progress.
 */
package com.android.vpn.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.utils.ServersUtils
import com.android.vpn.views.AppButton
import java.util.Collections
import java.util.Locale

class MultihopServersFragment : ServersBaseFragment() {
    var footerView: View? = null

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without multihop access no footer is created, footerView stays null and the visibility
        // changes in search have no effect.
        if (AppState.user.canUseMultihop) {
            footerView = layoutInflater.inflate(
                R.layout.add_multihop_button, binding?.list, false
            )
            val addMultihop = footerView?.findViewById(R.id.addMultihop) as AppButton?
            addMultihop?.text = ("+ " + getString(R.string.NewMultihopVpn_Add))
            addMultihop?.setOnClickListener { addMultihopClicked() }
            binding?.list?.addFooterView(footerView)
            binding?.list?.setFooterDividersEnabled(false)
        }
    }

    override fun search(text: String) {
        mainServerList!!.clear()
        // An empty query brings back the full list with its header, along with the footer.
        if (text.isEmpty()) {
            updateServerList()
            footerView?.visibility = View.VISIBLE
        } else {
            // Every group is collapsed before the contents are swapped for search results, which
            // carry no header entry.
            for (i in 0 until (adapter?.groupCount ?: 0)) {
                binding?.list?.collapseGroup(i)
            }
            mainServerList!!.addAll(ServersUtils.search(serverList, text))
            adapter?.setServerList(mainServerList)
            footerView?.visibility = View.GONE
        }
    }

    override fun updateServerList(reloadLookup: Boolean) {
        if (!isLoading && isAdded) {
            isLoading = true
            binding?.list?.visibility = View.VISIBLE
            serverList = if (AppState.user.canUseMultihop) {
                AppState.multihop
            } else {
                // Users without multihop access see the dummy list in place of the real one.
                ServersUtils.dummyMultihop
            }
            // Sorted with ServersUtils.nameComparator before it is added to mainServerList.
            Collections.sort(serverList, ServersUtils.nameComparator)
            mainServerList!!.clear()
            // The uppercased tab title goes in as the first entry, ahead of the sorted servers.
            mainServerList!!.add(
                getString(
                    R.string.NewMultihopVpn_Tab
                ).uppercase(Locale.getDefault())
            )
            mainServerList!!.addAll(serverList)
            adapter?.setServerList(mainServerList)
            isLoading = false
        }
    }
}
