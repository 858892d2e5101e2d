/*
 * Shows a searchable, sortable list of installed apps and lets the user set each one to use or
 * bypass the VPN, keeping bypassed package names in AppState.blackList. On first show, refreshList
 * finds allApps empty and starts a background load, which hands the results back on the main
 * thread to onAppsLoaded. Search text and sort choice both go through filterApps, which rebuilds
 * filteredApps from allApps, sorts it with compareApps and gives the adapter a copy. Tapping a row
 * opens a dialog that edits that AppWrapper's isUseVpn in place. Apply writes the change to both
 * lists and the saved blacklist, while Cancel or any other dismissal resets the flag from the
 * blacklist.
 */
package com.android.vpn.activities

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.select.SimpleDividerItemDecoration
import com.android.vpn.adapters.ConnectionPerAppAdapter
import com.android.vpn.databinding.ActivityConnectionPerAppBinding
import com.android.vpn.databinding.ConnectionPerAppDialogBinding
import com.android.vpn.databinding.PerAppSortModalBinding
import com.android.vpn.models.wrappers.AppWrapper
import com.android.vpn.utils.AppUtil
import com.android.vpn.views.PerAppSortView
import com.android.vpn.views.SortView
import com.android.vpn.views.showCustomToast

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionPerAppActivity : BaseActivity<ActivityConnectionPerAppBinding>(), SortView.SortListener,
    SearchView.OnQueryTextListener, ConnectionPerAppAdapter.OnItemClickListener {
    /**
     * Created on the first sort tap. While it is null, compareApps sorts by name.
     */
    private var sortView: PerAppSortView? = null

    private var adapter: ConnectionPerAppAdapter? = null

    /**
     * Every loaded app. Searches copy from it and never remove from it, and an empty list tells
     * restoreFullList that loading is still needed.
     */
    private var allApps: MutableList<AppWrapper> = ArrayList<AppWrapper>()
    /**
     * The apps currently shown. It holds the same AppWrapper objects as allApps, so a change to
     * one item is seen through both lists.
     */
    private var filteredApps: MutableList<AppWrapper> = ArrayList<AppWrapper>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectionPerAppBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        bindViews(binding!!.root)

        actionBar?.layout?.setBackgroundColor(ContextCompat.getColor(this, R.color.servers_top))

        actionBar?.title?.setText(R.string.Connection_Per_App)

        // The default label is the name sort, which matches compareApps' fallback type 1.
        binding?.sortByValue?.setText(R.string.ConnectionPerApp_Name)

        binding?.list?.setLayoutManager(LinearLayoutManager(this))
        binding?.list?.setItemAnimator(DefaultItemAnimator())
        binding?.list?.addItemDecoration(SimpleDividerItemDecoration(this))
        // This activity is the click listener, so row taps arrive at onItemSelected.
        adapter = ConnectionPerAppAdapter(binding!!.list, this)
        binding?.list?.setAdapter(adapter)

        binding?.search?.searchView?.setQueryHint(getString(R.string.ConnectionPerApp_Search))
        binding?.search?.searchView?.setOnQueryTextListener(this)

        actionBar?.backButton?.setOnClickListener(View.OnClickListener { v -> onBackClicked(this, v) })
        binding?.sortButton?.setOnClickListener(View.OnClickListener { v -> onSortClicked(this, v) })

        // On first create allApps is empty, so this starts loadInstalledApps and the progress view
        // stays until onAppsLoaded.
        refreshList()
    }

    private fun onBackClicked(activity: ConnectionPerAppActivity, v: View?) {
        activity.close()
    }

    private fun onSortClicked(activity: ConnectionPerAppActivity, v: View?) {
        activity.toggleSortView()
    }


    /**
     * Changes only the wrapper and the two check icons. Nothing is saved until Apply.
     */
    private fun onBypassClicked(appWrapper: AppWrapper, dialogBinding: ConnectionPerAppDialogBinding, button: View?) {
        appWrapper.isUseVpn = false
        dialogBinding.bypassButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_inactive else R.drawable.check_active)
        dialogBinding.useButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_active else R.drawable.check_inactive)
    }

    private fun onUseClicked(appWrapper: AppWrapper, dialogBinding: ConnectionPerAppDialogBinding, button: View?) {
        appWrapper.isUseVpn = true
        dialogBinding.bypassButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_inactive else R.drawable.check_active)
        dialogBinding.useButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_active else R.drawable.check_inactive)
    }

    /**
     * Undoes unsaved toggles by reading the flag back from the blacklist.
     */
    private fun onCancelClicked(appWrapper: AppWrapper, dialog: androidx.appcompat.app.AlertDialog, button: View?) {
        appWrapper.isUseVpn = !AppState.blackList.contains(appWrapper.packageName)
        dialog.dismiss()
    }

    private fun onApplyClicked(
        dialog: androidx.appcompat.app.AlertDialog,
        activity: ConnectionPerAppActivity,
        appWrapper: AppWrapper,
        dialogBinding: ConnectionPerAppDialogBinding,
        button: View?
    ) {
        // Removes the dismiss listener so onDialogDismissed does not reset isUseVpn when
        // dialog.dismiss() runs below.
        dialog.setOnDismissListener(null)
        // With applyToAll checked, every loaded app gets this setting, not only the ones currently
        // shown. The second call walks items that are mostly the same objects.
        activity.applyVpnSetting(appWrapper, activity.allApps, dialogBinding.applyToAll.isChecked)
        activity.applyVpnSetting(appWrapper, activity.filteredApps, dialogBinding.applyToAll.isChecked)
        // Sorting by setting can move the changed rows, so the list is sorted again before the
        // adapter is updated.
        activity.sortApps()
        if (activity.adapter != null) activity.adapter!!.setData(ArrayList<AppWrapper>(activity.filteredApps))
        dialog.dismiss()
        if (MyApplication.isVpnConnected) showCustomToast(activity, R.string.Settings_ChangeRequiresReconnect, Toast.LENGTH_LONG)
    }

    /**
     * Runs on any dismissal other than Apply, such as a back press or an outside tap, so unapplied
     * choices are thrown away.
     */
    private fun onDialogDismissed(appWrapper: AppWrapper, dialogInterface: DialogInterface?) {
        appWrapper.isUseVpn = !AppState.blackList.contains(appWrapper.packageName)
    }

    /**
     * Called on the main thread by loadInstalledApps. It replaces both lists with the full result,
     * so search text typed during loading is not applied here.
     */
    fun onAppsLoaded(list: ArrayList<AppWrapper>) {
        if (binding?.list != null) {
            binding?.loadingProgress?.visibility = View.GONE
            binding?.list?.visibility = View.VISIBLE
            filteredApps.clear()
            allApps.clear()
            allApps.addAll(list)
            filteredApps.addAll(list)
            sortApps()
            if (adapter != null) adapter!!.setData(ArrayList<AppWrapper>(filteredApps))
        }
    }

    /**
     * Adds a clickable, full-screen, 60%-black cover so taps do not reach the list, then adds the
     * sort sheet after it so the sheet draws on top. Both start hidden, and selectedType 1 is the
     * name sort. parentHeight is 0 if the root has not been laid out yet.
     */
    internal fun inflateSortView(): PerAppSortView {
        val perAppSortModalBinding = PerAppSortModalBinding.inflate(layoutInflater, binding?.root, false)
        val sort = perAppSortModalBinding.getRoot()

        val cover = View(this)
        cover.setClickable(true)
        cover.setBackgroundColor(Color.argb(153, 0, 0, 0))
        binding?.root?.addView(cover, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        cover.setVisibility(View.GONE)
        sort.setCoverView(cover)

        // The bottom rule is added only when the inflated params are RelativeLayout params, which
        // inflating with the root as parent provides.
        val `val` = sort.getLayoutParams()
        var params: RelativeLayout.LayoutParams? = null
        if (`val` is RelativeLayout.LayoutParams) {
            params = `val`
        }
        if (params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        binding?.root?.addView(sort)

        sort.parentHeight = binding?.root?.height ?: 0
        sort.setVisibility(View.GONE)
        sort.selectedType = 1
        return sort
    }

    /**
     * Every button acts on the same AppWrapper object that the lists hold, so toggles change the
     * shown item directly until Cancel or dismissal resets it. The icons start from the item's
     * current isUseVpn.
     */
    fun applyDialogFor(appWrapper: AppWrapper) {
        val dialogBinding = ConnectionPerAppDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.getRoot()).show()
        dialogBinding.bypassButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_inactive else R.drawable.check_active)
        dialogBinding.useButton.setImageResource(if (appWrapper.isUseVpn) R.drawable.check_active else R.drawable.check_inactive)
        dialogBinding.header.setText(appWrapper.name)
        dialogBinding.bypassButton.setOnClickListener(View.OnClickListener { v -> onBypassClicked(appWrapper, dialogBinding, v) })
        dialogBinding.useButton.setOnClickListener(View.OnClickListener { v -> onUseClicked(appWrapper, dialogBinding, v) })
        dialogBinding.cancelButton.setOnClickListener(View.OnClickListener { button -> onCancelClicked(appWrapper, dialog, button) })
        dialogBinding.okButton.setOnClickListener(View.OnClickListener { button -> onApplyClicked(dialog, this, appWrapper, dialogBinding, button) })
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface -> onDialogDismissed(appWrapper, dialogInterface) })
    }

    /**
     * Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the activity is
     * destroyed. It skips apps with no icon, disabled apps and this app itself. A package whose
     * resources or label lookup throws is logged and left out.
     */
    fun loadInstalledApps() {
        lifecycleScope.launch(Dispatchers.IO) {
            val pList = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS or PackageManager.GET_META_DATA)
            val packageList: ArrayList<AppWrapper> = ArrayList<AppWrapper>()
            for (pInfo in pList) {
                val appStatus = pInfo.applicationInfo

                // skip apps without an icon and disabled apps
                if (appStatus.icon == 0 || !appStatus.enabled) continue

                try {
                    if (pInfo.packageName == getPackageName()) continue
                    val res = getPackageManager().getResourcesForApplication(pInfo.packageName)
                    val name: String
                    // When a label resource exists, the resources are switched to the app's chosen
                    // language before reading it, so names follow that language. Otherwise the
                    // system label is used.
                    if (pInfo.applicationInfo.labelRes != 0) {
                        AppUtil.changeLocale(AppState.language.locale, res)
                        name = res.getString(pInfo.applicationInfo.labelRes)
                    } else {
                        name = appStatus.loadLabel(getPackageManager()).toString()
                    }

                    // An app uses the VPN unless its package is in the blacklist, and its
                    // description is the matching title string.
                    val appWrapper: AppWrapper = AppWrapper(name,
                        pInfo.packageName,
                        pInfo.applicationInfo.loadIcon(getPackageManager()),
                        !AppState.blackList.contains(pInfo.packageName),
                        getString(if (!AppState.blackList.contains(pInfo.packageName)) R.string.ConnectionPerApp_UseVPN_Title else R.string.ConnectionPerApp_BypassVPN_Title))
                    packageList.add(appWrapper)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            withContext(Dispatchers.Main) {
                onAppsLoaded(packageList)
            }
        }
    }

    /**
     * Sorts only filteredApps in place. allApps keeps its loaded order.
     */
    fun sortApps() {
        filteredApps.sortWith { o1, o2 -> compareApps(this, o1, o2) }
    }

    fun refreshList() {
        restoreFullList()
    }

    /**
     * With all false, this copies the setting to the first item with the same package name and
     * stops. For example, with [A, B, C] and B, only B changes. With all true, every item changes.
     * The blacklist is saved once at the end, even when nothing matched.
     */
    fun applyVpnSetting(appWrapper: AppWrapper, listToApply: MutableList<AppWrapper>, all: Boolean) {
        val blackList = AppState.blackList
        for (i in listToApply) {
            if (i.packageName == appWrapper.packageName || all) {
                i.isUseVpn = appWrapper.isUseVpn
                i.description = (getString(if (i.isUseVpn) R.string.ConnectionPerApp_UseVPN_Title else R.string.ConnectionPerApp_BypassVPN_Title))
                if (appWrapper.isUseVpn) blackList.remove(i.packageName)
                else i.packageName?.let { blackList.add(it) }
                if (!all) break
            }
        }
        AppState.saveBlackList(blackList)
    }

    /**
     * Names are compared in lower case, so "apple" sorts before "Zoom" even though a plain
     * comparison puts "Zoom" first. Any type other than 1 groups apps by description and orders
     * each group by name. Null names and descriptions count as empty and sort first.
     */
    private fun compareApps(activity: ConnectionPerAppActivity, o1: AppWrapper, o2: AppWrapper): Int {
        val type = if (activity.sortView != null) activity.sortView!!.selectedType else 1
        if (type == 1) {
            return (o1.name ?: "").lowercase(Locale.getDefault()).compareTo((o2.name ?: "").lowercase(Locale.getDefault()))
        } else {
            val str1 = (o1.description ?: "").lowercase(Locale.getDefault())
            val str2 = (o2.description ?: "").lowercase(Locale.getDefault())
            val result = str1.compareTo(str2)
            if (result == 0) {
                return (o1.name ?: "").lowercase(Locale.getDefault()).compareTo((o2.name ?: "").lowercase(Locale.getDefault()))
            }
            return result
        }
    }

    fun close() {
        finish()
    }

    /**
     * Always shows the view rather than hiding it. The view is created once and registers this
     * activity, so a chosen sort comes back through applySort.
     */
    fun toggleSortView() {
        if (sortView == null) {
            sortView = inflateSortView()
            sortView!!.setListener(this)
        }
        if (sortView != null) sortView!!.showView()
        if (sortView != null) sortView!!.setFocus()
    }

    /**
     * Matching is a case-insensitive substring test on the name only, so "map" matches "Street
     * Maps" but not a match found only in the package name. Empty text shows the full list again.
     */
    fun filterApps(text: String) {
        if (text.length == 0) {
            refreshList()
        } else {
            filteredApps.clear()
            for (app in allApps) {
                val matches = (app.name ?: "").lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                if (matches) {
                    filteredApps.add(app)
                }
            }
            sortApps()
            if (adapter != null) adapter!!.setData(ArrayList<AppWrapper>(filteredApps))
        }
    }

    /**
     * If loading found no apps, allApps stays empty, so each call here starts another load.
     */
    fun restoreFullList() {
        if (allApps.isEmpty()) {
            loadInstalledApps()
        } else {
            filteredApps.clear()
            filteredApps.addAll(allApps)
            sortApps()
            if (adapter != null) adapter!!.setData(ArrayList<AppWrapper>(filteredApps))
        }
    }

    /**
     * The type argument only sets the label. compareApps reads the type from sortView. The current
     * query is reapplied so the list is rebuilt in the new order.
     */
    override fun applySort(type: Int) {
        binding?.sortByValue?.setText(if (type == 1) R.string.ConnectionPerApp_Name else R.string.ConnectionPerApp_Setting)
        filterApps(binding?.search?.searchView?.query?.toString() ?: "")
    }

    /**
     * Null items are ignored.
     */
    override fun onItemSelected(information: AppWrapper?) {
        if (information != null) applyDialogFor(information)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        filterApps(query)
        return true
    }

    /**
     * Every keystroke refilters, and returning true marks the event as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        filterApps(newText)
        return true
    }
}
