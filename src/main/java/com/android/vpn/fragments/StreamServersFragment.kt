/*
 * Shows the stream-capable VPN servers in an expandable list, with search and an optional survey
 * header row above it. updateServerList takes the shared ServersViewModel.servers value, keeps
 * only stream servers and removes duplicates. It then sorts them, copies them into mainServerList
 * and hands that list to the adapter. search rebuilds mainServerList from serverList and expands
 * the matching groups. searchActive ties the two together: search sets it, and the next
 * updateServerList clears it and collapses every group first.
 */
package com.android.vpn.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.SortView
import com.android.vpn.views.showCustomToast
import java.util.Collections

class StreamServersFragment : ServersBaseFragment() {

    /**
     * True only while search is showing a filtered list built from non-empty text.
     */
    @JvmField
    var searchActive = false
    /**
     * Inflated once on first need and reused after that, so its click listener is set only once.
     */
    @JvmField
    var surveyHeader: View? = null

    /**
     * Only ActivityNotFoundException is caught, which happens when no app on the device can open
     * the URI; it shows a long toast if the fragment still has a context.
     */
    private fun openSurveyUrl(view: View) {
        try {
            val url = AppState.configuration.surveyUrl
            val uri = Uri.parse(url!!)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            context?.run { showCustomToast(this, R.string.activity_no_resolution_browser, Toast.LENGTH_LONG) }
        }
    }

    /**
     * Runs at the end of every updateServerList; a null or empty URL removes the header. Removing
     * before adding keeps at most one copy of the header in the list.
     */
    fun updateSurveyHeader() {
        val surveyUrl = AppState.configuration.surveyUrl
        if (surveyUrl.isNullOrEmpty()) {
            binding?.list?.removeHeaderView(surveyHeader)
            return
        }
        if (surveyHeader == null) {
            surveyHeader = layoutInflater.inflate(R.layout.server_survey_item, null, false)
            surveyHeader?.setOnClickListener { openSurveyUrl(it) }
        }
        surveyHeader?.findViewById<TextView>(R.id.title)?.setText(R.string.Servers_RequestLocation_Title)
        surveyHeader?.findViewById<TextView>(R.id.details)?.setText(R.string.Servers_RequestLocation_Subtitle)
        binding?.list?.removeHeaderView(surveyHeader)
        binding?.list?.addHeaderView(surveyHeader)
    }

    /**
     * Fetches only when the shared server value is null or empty, so a list that is already loaded
     * is not requested again.
     */
    override fun refreshServerListIfNecessary() {
        if (ServersViewModel.servers.value.isNullOrEmpty()) {
            showNetworkProgress()
            serversViewModel?.getServers()
        }
    }

    override fun search(text: String) {
        // The expand listener is detached while groups are collapsed and expanded here, then
        // reattached at the end.
        binding?.list?.setOnGroupExpandListener(null)
        mainServerList.clear()
        val count = adapter?.groupCount ?: 0
        for (i in 0 until count) {
            binding?.list?.collapseGroup(i)
        }

        // Empty text clears search mode and restores the full sorted list.
        if (text.isEmpty()) {
            searchActive = false
            updateServerList()
        } else {
            searchActive = true
            mainServerList.addAll(ServersUtils.searchWithChildren(serverList, text))
            adapter?.setServerList(mainServerList)

            mainServerList.forEachIndexed { index, obj ->
                if (obj is VpnServer) {
                    val adapterCount = adapter?.groupCount ?: 0
                    // Index is checked against the adapter's group count before expanding, and
                    // only groups whose children match the text are opened.
                    if (index < adapterCount && ServersUtils.childContainsKey(obj.children, text)) {
                        binding?.list?.expandGroup(index)
                    }
                }
            }
        }

        binding?.list?.setOnGroupExpandListener(this)
    }

    override fun updateServerList(reloadLookup: Boolean) {
        // The isLoading flag stops re-entrant calls, and every exit below resets it.
        if (isLoading || !isAdded) {
            return
        }
        isLoading = true

        if (searchActive) {
            searchActive = false
            val adapterCount = adapter?.groupCount ?: 0
            for (i in 0 until adapterCount) {
                binding?.list?.collapseGroup(i)
            }
        }

        val canPing = sortView?.selectedType == SortView.BY_PING
        // Example: with sortView null and a free user, availability order is used; a paid user
        // with no ping sort falls back to name order.
        val canAvailability =
            (sortView == null || sortView?.selectedType == SortView.BY_AVAILABILITY) && AppState.user.isFree

        serverList = serversViewModel?.removeDuplicateServers(
            ServersViewModel.servers.value.orEmpty().toMutableList().filter { it.isStream }) ?: listOf()

        // An empty list while the view model is still loading keeps the progress shown and
        // continues, so the adapter receives an empty list.
        if (serversViewModel?.isLoading == true && serverList.isEmpty()) {
            showNetworkProgress()
        } else if (serverList.isEmpty()) {
            showError("")
            hideNetworkProgress()
            binding?.list?.visibility = View.GONE
            isLoading = false
            return
        } else {
            hideNetworkProgress()
            binding?.reloadServers?.visibility = View.GONE
            binding?.emptyList?.visibility = View.GONE
            binding?.list?.visibility = View.VISIBLE
        }
        mainServerList.clear()

        // Any exception from sorting is ignored, and the unsorted list is shown.
        try {
            when {
                canPing -> Collections.sort(serverList, ServersUtils.pingComparator)
                canAvailability -> Collections.sort(serverList, ServersUtils.availabilityComparator)
                else -> Collections.sort(serverList, ServersUtils.nameComparator)
            }
        } catch (_: Exception) {
        }

        mainServerList.addAll(serverList)
        adapter?.setServerList(mainServerList)
        updateSurveyHeader()
        isLoading = false
    }

}
