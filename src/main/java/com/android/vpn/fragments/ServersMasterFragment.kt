/*
 * Hosts a tabbed list of VPN servers: a ViewPager backed by ServersPagerAdapter, plus a segmented
 * control, a search field and a sort button that act on whichever child page is showing. Search
 * text, sort clicks, server LiveData updates and updateUI each look up the target page by the
 * pager's current index, falling back to 0, and call into that page. The segmented control moves
 * the pager through onChange, and the page-change listener restyles the segment and refreshes the
 * newly shown page. onCreateView must run before onViewCreated, because it binds the views that
 * the later callbacks use. The selected tab is saved in the instance state and restored shortly
 * after the view is recreated.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.adapters.ServersPagerAdapter
import com.android.vpn.databinding.ActionBarBinding
import com.android.vpn.databinding.ActivitySearchListBinding
import com.android.vpn.databinding.UpgradeHeaderBinding
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.AddCustomServerView
import com.android.vpn.views.SegmentedControl
import com.android.vpn.views.SortView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServersMasterFragment :
    BaseFragment<ActivitySearchListBinding>(),
    SegmentedControl.OnItemChangedListener,
    SearchView.OnQueryTextListener {

    /**
     * Created in onViewCreated and null before that, so every call through it is a safe call that
     * does nothing until then.
     */
    private var pagerAdapter: ServersPagerAdapter? = null
    var upgradeHeader: UpgradeHeaderBinding? = null
    private var addCustomServerView: AddCustomServerView? = null

    /**
     * Reads and writes the same field as pagerAdapter; setting it changes which adapter calls are
     * forwarded to but does not attach it to the view pager.
     */
    var adapter: ServersPagerAdapter?
        get() = pagerAdapter
        set(value) {
            pagerAdapter = value
        }

    /**
     * When resetDefault is true, a current or quick server that is a stream server is replaced by
     * the default server, both through page 0.
     */
    override fun onChange(position: Int, resetDefault: Boolean) {
        if (resetDefault) {
            if (AppState.server.isStream)
                pagerAdapter?.getItem(0)?.selectAsDefault(DataUtil.getDefaultVpnServer())
            if (AppState.quickServer?.isStream == true)
                pagerAdapter?.getItem(0)?.saveQuickServer(DataUtil.getDefaultVpnServer())
        }

        // Only positions 0 and 1 notify the activity, passing true only for 1.
        if (position == 0 || position == 1)
            (activity as? TabBarActivity)?.prepareLocationTabs(position == 1)

        binding?.viewPager?.currentItem = position
        // Sorting is enabled only for pages that are neither stream nor multihop pages; a stream
        // page gets a disabled button at alpha 0.2. A null adapter yields null, which matches
        // neither type, so the button stays enabled.
        val isPlainTab = pagerAdapter?.getItem(position) !is StreamServersFragment && pagerAdapter?.getItem(position) !is MultihopServersFragment
        binding?.sortButton?.isEnabled = isPlainTab
        binding?.sortButton?.alpha = if (isPlainTab) 1f else 0.2f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActivitySearchListBinding.inflate(inflater, container, false)
        // The action bar and upgrade header are bound from the same root, so their views must live
        // inside the inflated search-list layout.
        actionBar = ActionBarBinding.bind(binding!!.root)
        upgradeHeader = UpgradeHeaderBinding.bind(binding!!.root)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        upgradeHeader = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus fires the focus listener, which hides the search field again and shows
        // the search button.
        binding?.searchView?.clearFocus()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // The query goes only to the page currently shown, and nothing is done when the fragment
        // is detached or has no activity. Exceptions from the page are logged rather than thrown,
        // and returning true marks the event as handled.
        pagerAdapter?.getItem(binding?.viewPager?.currentItem ?: 0)?.let { item ->
            if (!isDetached && activity != null) {
                try {
                    item.search(newText)
                } catch (e: Exception) {
                    AppLogger.e("ServersMasterFragment", e.localizedMessage ?: "Server search error")
                }
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        pagerAdapter?.getItem(binding?.viewPager?.currentItem ?: 0)?.let { item ->
            try {
                item.search(query)
            } catch (e: Exception) {
                AppLogger.e("ServersMasterFragment", e.localizedMessage ?: "Server search error")
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Paid users never see the upgrade header; its texts and the labels are set again on every
        // resume.
        upgradeHeader?.layoutRoot?.visibility = if (AppState.user.isPaid) View.GONE else View.VISIBLE
        upgradeHeader?.text?.setText(R.string.Common_UpgradeHeader)
        upgradeHeader?.text?.setHTML()
        upgradeHeader?.upgradeButton?.setText(R.string.Action_Upgrade)
        binding?.segment?.updateLabels()
        binding?.searchView?.updateLabels()
        actionBar?.title?.setText(R.string.LocationsPage_Title)
        pagerAdapter?.getItem(0)

        // For paid users, a page-0 sort type of 0 is switched to availability sorting.
        if (AppState.user.isPaid) {
            pagerAdapter?.getItem(0)?.sortView?.let { sortView ->
                if (sortView.selectedType == 0) {
                    selectAvailabilitySort()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read back in onViewCreated.
        outState.putInt("SELECTED_TAB", binding?.viewPager?.currentItem ?: 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        upgradeHeader?.upgradeButton?.setOnClickListener { onUpgradeClicked(it) }
        actionBar?.backButton?.setOnClickListener { onBackClicked(it) }
        actionBar?.layout?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.servers_top))
        binding?.sortButton?.setOnClickListener { onSortButtonClicked(it) }

        // Warm up the multilingual country list
        lifecycleScope.launch { ServersUtils.getMultilingualCountries() }
        binding?.segment?.setListener(this)
        // The child fragment manager makes the pages nested fragments owned by this fragment.
        pagerAdapter = ServersPagerAdapter(childFragmentManager)
        binding?.viewPager?.let { viewPager ->
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = pagerAdapter
            // onPageSelected runs for swipes and also for currentItem changes made in onChange or
            // during tab restore.
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // show "Add custom server" button only on the first tab and if user is allowed to add custom server at all
                    binding?.addCustomServerButton?.visibility = if (position == 0 && AppState.user.canUseCustomServer) View.VISIBLE else View.GONE
                    binding?.segment?.applyStyle(position)
                    // The page that becomes visible is refreshed here, because server updates only
                    // reach the page that was current at the time.
                    adapter?.getItem(position)?.updateServerList()
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
        }
        binding?.searchView?.setOnQueryTextListener(this)
        observeServers()

        savedInstanceState?.let { savedInstance ->
            if (savedInstance.containsKey("SELECTED_TAB")) {
                // Restore the selected tab once the pager has settled
                lifecycleScope.launch {
                    // The tab is set 100 ms after the view is created; if the view is destroyed in
                    // the meantime, binding is null and the assignment is skipped.
                    delay(100)
                    withContext(Dispatchers.Main) {
                        binding?.viewPager?.currentItem = savedInstance.getInt("SELECTED_TAB")
                    }
                }
            }
        }

        binding?.addCustomServerButton?.setOnClickListener { onAddCustomServerClicked(it) }
        binding?.searchView?.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) })
        binding?.searchButton?.setOnClickListener { onSearchButtonClicked(it) }
        // This sets the initial visibility from permission alone; onPageSelected narrows it to
        // page 0 once the page changes.
        binding?.addCustomServerButton?.visibility = if (!AppState.user.canUseCustomServer)  View.GONE else View.VISIBLE
    }

    fun refreshServerListIfNecessary() {
        // Page 0 is refreshed only while it is attached to its fragment manager.
        if (pagerAdapter?.getItem(0)?.isAdded == true)
            pagerAdapter?.getItem(0)?.refreshServerListIfNecessary()
    }

    /**
     * Refreshes only the visible page, and only while the fragment is attached to an activity.
     */
    override fun updateUI() {
        if (!isDetached && activity != null ) {
            pagerAdapter?.getItem(binding?.viewPager?.currentItem ?: 0)?.updateServerList(false)
        }
    }

    private fun onUpgradeClicked(view: View) {
        (activity as? TabBarActivity)?.openUpgradeView()
    }

    private fun onBackClicked(view: View) {
        navigateToServersTab()
    }

    private fun onSortButtonClicked(view: View) {
        sortCurrentPage()
    }

    fun navigateToServersTab() {
        (activity as? TabBarActivity)?.selectTab(0)
    }

    fun onAddCustomServerClicked(view: View) {
        // The custom-server view is inflated once through the activity and then reused, so its
        // listener and back-press hook are registered only on the first click.
        if (addCustomServerView == null) {
            val activity = activity as? TabBarActivity
            addCustomServerView = activity?.inflateAddCustomServerView()
            addCustomServerView?.listener = this
            addCustomServerView?.registerBackPressListener(this)
        }
        addCustomServerView?.setFocus()
        addCustomServerView?.showView()
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.searchView?.visibility = View.VISIBLE
            binding?.searchButton?.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the search field's space in the layout while the
            // button is shown.
            binding?.searchView?.visibility = View.INVISIBLE
            binding?.searchButton?.visibility = View.VISIBLE
        }
    }

    fun onSearchButtonClicked(view: View) {
        binding?.searchView?.visibility = View.VISIBLE
        // Gaining focus triggers onSearchFocusChanged, which hides the search button.
        binding?.searchView?.requestFocus()
    }

    private fun sortCurrentPage() {
        pagerAdapter?.getItem(binding?.viewPager?.currentItem ?: 0)?.sortClicked()
    }

    fun selectAvailabilitySort() {
        // Only page 0's sort view is changed; other pages keep their own sort type.
        pagerAdapter?.getItem(0)?.sortView?.let { sortView ->
            sortView.selectedType = SortView.BY_AVAILABILITY
        }
    }

    fun observeServers() {
        // The fragment itself is the lifecycle owner, so updates arrive only while it is at least
        // started.
        ServersViewModel.servers.observe(this) { servers ->
            refreshServersList(servers)
        }
    }

    private fun refreshServersList(servers: List<VpnServer>?) {
        // Each update refreshes the segment labels and the page currently shown; other pages catch
        // up when selected, through onPageSelected.
        binding?.segment?.updateLabels()
        pagerAdapter?.getItem(binding?.viewPager?.currentItem ?: 0)?.updateServerList(false)
    }
}
