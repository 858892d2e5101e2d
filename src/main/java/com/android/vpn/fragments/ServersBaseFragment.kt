/*
 * Shared base for screens that list VPN servers in an expandable list and handle row actions:
 * connect, delete, favorite, make default and sort. Subclasses supply updateServerList and search,
 * and may override the empty observe hooks. onViewCreated gets the view model, runs the three
 * observe hooks and then setVariables, which builds the adapter and finds the host TabBarActivity
 * and parent ServersMasterFragment. The popups (connection, multihop connection, sort, add
 * multihop) are inflated through that activity on first use and then reused. Each row action
 * writes through the view model or AppState and then redraws the list.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.adapters.ServersListAdapter
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.databinding.FragmentServerListBinding
import com.android.vpn.models.VpnServer
import com.android.vpn.models.WarningType
import com.android.vpn.repositories.PingRepository
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.AddMultihopPopup
import com.android.vpn.views.ConnectionView
import com.android.vpn.views.MultihopConnectionView
import com.android.vpn.views.SortView
import com.android.vpn.views.showCustomToast

abstract class ServersBaseFragment : BaseFragment<FragmentServerListBinding>(), ServerListItem.OnServerAction, ConnectionView.IQuickConnect,
    ExpandableListView.OnGroupExpandListener, SortView.SortListener {
    var isLoading = false
    var adapter: ServersListAdapter? = null
    internal var connectionView: ConnectionView? = null
    var sortView: SortView? = null
    var addMultihopView: AddMultihopPopup? = null
    var multihopConnectionView: MultihopConnectionView? = null
    internal var parentActivity: TabBarActivity? = null
    private var masterFragment: ServersMasterFragment? = null
    var serversViewModel: ServersViewModel? = null

    var recommendedList: List<VpnServer> = ArrayList()
    var serverList: List<VpnServer> = ArrayList()
    var mainServerList: ArrayList<Any> = ArrayList()

    /**
     * Delete actions call this with false, while sort, favorite and showNetworkList use the
     * default of true.
     */
    internal abstract fun updateServerList(reloadLookup: Boolean = true)

    internal abstract fun search(text: String)

    /**
     * Only tells the user; the OK button closes the dialog and does not reconnect. selectAsDefault
     * shows it when the VPN is connected.
     */
    fun showReconnectDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.ReconnectForNewLocationTitle))
            .setMessage(getString(R.string.ReconnectForNewLocationWarning))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.Common_OK)) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The popup is inflated, and its listener and back-press handler set, only once, so opening it
     * again reuses it. parentActivity is set in setVariables, so before onViewCreated nothing is
     * shown.
     */
    fun addMultihopClicked() {
        if (addMultihopView == null) {
            addMultihopView = parentActivity?.inflateAddMultihopPopup()
            addMultihopView?.setListener(this)
            addMultihopView?.registerBackPressListener(this)
        }
        addMultihopView?.showView()
        addMultihopView?.setFocus()
    }

    /**
     * After any fallback, the list is redrawn. Pinging depends on the type argument, not on
     * sortView.selectedType, so a type of 2 still starts pinging when the view was just switched
     * to availability. The master fragment receives the ping results.
     */
    override fun applySort(type: Int) {
        if (MyApplication.isVpnConnected && !PingRepository.instance.pingLoaded) {
            // Sorting by ping (type 2) needs loaded ping results
            if (sortView?.selectedType == SortView.BY_PING) {
                sortView!!.selectedType = SortView.BY_AVAILABILITY
                context?.showCustomToast(R.string.Servers_PingVPNMsg, Toast.LENGTH_LONG)
            }
        }
        updateServerList()
        if (type == 2 && masterFragment != null) {
            PingRepository.instance.startPing(masterFragment ?: ServersMasterFragment())
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The server is compared with the quick server, or with AppState.server when there is no quick
     * server. Tapping the server that is already connected saves it and disconnects. Any other
     * case saves it and reconnects: if connected to id 5, tapping id 5 disconnects, while tapping
     * id 7 reconnects to 7.
     */
    override fun connectClicked(server: VpnServer) {
        if (MyApplication.isVpnConnected && server.id == (AppState.quickServer?.id
                ?: AppState.server.id)
        ) {
            saveQuickServer(server)
            parentActivity?.disconnect()
        } else {
            saveQuickServer(server)
            parentActivity?.reconnectVPN()
        }
    }

    /**
     * If the deleted server was the default or the quick server, the default VPN server takes its
     * place first, so neither points to a removed entry. The list is then redrawn with false.
     */
    override fun deleteClicked(server: VpnServer) {
        if (server.isSelectedServer) {
            selectAsDefault(DataUtil.getDefaultVpnServer())
        } else if (AppState.quickServer != null && AppState.quickServer!!.id == server.id) {
            saveQuickServer(DataUtil.getDefaultVpnServer())
        }
        ServersUtils.removeMultihopServer(server)
        updateServerList(false)
    }

    /**
     * Uses the same reassignment as deleteClicked, but removes the server from the custom list
     * instead of the multihop list.
     */
    override fun deleteCustomServer(server: VpnServer) {
        if (server.isSelectedServer) {
            selectAsDefault(DataUtil.getDefaultVpnServer())
        } else if (AppState.quickServer != null && AppState.quickServer!!.id == server.id) {
            saveQuickServer(DataUtil.getDefaultVpnServer())
        }
        ServersUtils.removeCustomServer(server)
        updateServerList(false)
    }

    /**
     * Toggles the group; an expand also calls onGroupExpand, which scrolls to it.
     */
    override fun onArrowClick(index: Int) {
        val expand = binding?.list?.isGroupExpanded(index) == true
        if (expand) {
            binding?.list?.collapseGroup(index)
        } else {
            binding?.list?.expandGroup(index)
        }
    }

    /**
     * Both connection popups are created before the checks, whichever one is needed. A locked
     * server opens the upgrade dialog. A server with an exit server opens the multihop popup.
     * Other servers open the single popup only when not in maintenance and not disabled; otherwise
     * the tap does nothing. The non-null assertions rely on parentActivity, which setVariables
     * sets.
     */
    override fun onClick(server: VpnServer) {
        if (connectionView == null) {
            connectionView = parentActivity?.inflateConnectionView()
            connectionView?.setListener(this)
            connectionView?.registerBackPressListener(this)
        }
        if (multihopConnectionView == null) {
            multihopConnectionView = parentActivity?.inflateMultihopConnectionView()
            multihopConnectionView?.setListener(this)
            multihopConnectionView?.registerBackPressListener(this)
        }
        if (!server.isAvailable) {
            NotificationUtil.createWarningNotificationDialogForType(
                parentActivity!!,
                WarningType.UPGRADE_TO_PAID
            ).show()
        } else if (server.exitServer != null) {
            multihopConnectionView!!.showView(server)
            multihopConnectionView!!.setFocus()
        } else if (!server.isInMaintenance && !server.isDisabled) {
            connectionView!!.showView(server)
            connectionView!!.setFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentServerListBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    /**
     * servers lives on the ServersViewModel companion and is shared. Clearing it makes the next
     * showNetworkProgress treat the list as empty and show the spinner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ServersViewModel.servers.value = null
    }

    /**
     * Locked servers cannot be favorited; they get the upgrade dialog instead.
     */
    override fun onFavoritesClick(server: VpnServer) {
        if (!server.isAvailable) {
            NotificationUtil.createWarningNotificationDialogForType(
                parentActivity!!,
                WarningType.UPGRADE_TO_PAID
            ).show()
        } else {
            AppState.addRemoveFavorite(server)
            updateServerList()
        }
    }

    /**
     * The observe hooks run before setVariables, so the adapter and parentActivity are still null
     * at that point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serversViewModel = ViewModelProviders.of(this).get(ServersViewModel::class.java)
        observeLookup()
        observeServers()
        observeRequestError()
        setVariables()
        binding?.reloadServers?.setOnClickListener {
            refreshServerListIfNecessary()
        }
    }

    /**
     * The adapter is notified in both branches so the marked default row is redrawn.
     */
    override fun selectAsDefault(server: VpnServer) {
        if (!server.isAvailable) {
            NotificationUtil.createWarningNotificationDialogForType(
                parentActivity!!,
                WarningType.UPGRADE_TO_PAID
            ).show()
        } else {
            serversViewModel?.saveServer(server)
            if (MyApplication.isVpnConnected) {
                showReconnectDialog()
            }
        }
        adapter?.notifyDataSetChanged()
    }

    open fun observeRequestError() {

    }

    open fun observeLookup() {

    }

    open fun observeServers() {

    }

    /**
     * The list binding must exist, which onCreateView ensures. Items can take focus while the list
     * itself cannot, so focus goes to the controls inside each row.
     */
    internal open fun setVariables() {
        adapter = ServersListAdapter(requireActivity(), this, binding?.list!!)
        binding?.list?.setAdapter(adapter)
        binding?.list?.setOnGroupExpandListener(this)
        binding?.list?.setItemsCanFocus(true)
        binding?.list?.isFocusable = false
        parentActivity = activity as? TabBarActivity
        masterFragment = parentFragment as? ServersMasterFragment
    }

    /**
     * The guard skips view changes once the fragment is detached or has no activity.
     */
    open fun showNetworkList() {
        if (!isDetached && activity != null) {
            binding?.emptyList?.visibility = View.GONE
            binding?.reloadServers?.visibility = View.GONE
            binding?.list?.visibility = View.VISIBLE
            updateServerList()
        }
    }

    /**
     * Shows the error text and a Try Again button; list visibility is left as it is. The msg
     * argument is not used; a fixed string resource is shown.
     */
    open fun showError(msg: String) {
        if (!isDetached && activity != null) {
            binding?.emptyList?.visibility = View.VISIBLE
            binding?.reloadServers?.visibility = View.VISIBLE
            binding?.reloadServers?.setText(R.string.Common_TryAgain)
            binding?.emptyList?.text = getString(R.string.Message_CouldntLoadNetworksError)
        }
    }

    /**
     * Empty by default; the reload button calls it.
     */
    open fun refreshServerListIfNecessary() {

    }

    /**
     * The spinner replaces the other views only when no servers are cached. A reload with data
     * already present keeps the current list on screen.
     */
    open fun showNetworkProgress() {
        if (!isDetached && activity != null) {
            if (ServersViewModel.servers.value == null || ServersViewModel.servers.value!!.isEmpty()) {
                binding?.loadingProgress?.visibility = View.VISIBLE
                binding?.emptyList?.visibility = View.GONE
                binding?.reloadServers?.visibility = View.GONE
                binding?.list?.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the show methods, this has no detach guard and relies only on the null-safe binding.
     */
    open fun hideNetworkProgress() {
        binding?.loadingProgress?.visibility = View.GONE
    }

    fun saveQuickServer(server: VpnServer) {
        serversViewModel?.saveQuickServer(server)
    }

    fun sortClicked() {
        if (sortView == null) {
            sortView = parentActivity?.inflateSortView()
            sortView?.setListener(this)
            sortView?.registerBackPressListener(this)
        }
        sortView?.showView()
        sortView?.setFocus()
    }

    /**
     * The flat position is the group index plus the child rows of expanded groups above it, plus 1
     * for the first child row. Say groups 0 and 1 are open with 3 and 2 children, and group 2 is
     * expanded: 2 + 5 = 7, so the list scrolls to 8, which is group 2's first child.
     */
    override fun onGroupExpand(groupPosition: Int) {
        var nextPos = groupPosition
        nextPos += countExpandedChildrenBefore(groupPosition)
        binding?.list?.smoothScrollToPosition((nextPos + 1))

    }

    /**
     * All groups are looped over, but only those with an index below currentGroup are counted. A
     * null adapter gives 0.
     */
    fun countExpandedChildrenBefore(currentGroup: Int): Int {
        var count = 0
        for (i in 0 until (adapter?.groupCount ?: 0)) {
            if (i < currentGroup) {
                val expand = binding?.list?.isGroupExpanded(i) == true
                if (expand) {
                    count += adapter!!.getChildrenCount(i)
                }
            }
        }
        return count
    }
}
