/*
 * Shows a list of apps that can be searched and sorted, and lets the user choose, per app or for
 * all apps at once, whether its traffic uses the VPN or bypasses it. allApps holds every loaded
 * app and visibleApps the current filtered and sorted subset. Each refresh or filter rebuilds
 * visibleApps from allApps, sorts it and hands the adapter a copy. Search text, sort changes and
 * list taps all funnel through filterApps or showAppDialog. updateVpnSetting, also reachable
 * through the static applyVpnSetting, writes the bypass set kept in AppState.
 */
package co.taltevio.hide.me.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.select.SimpleDividerItemDecoration;
import co.taltevio.hide.me.adapters.ConnectionPerAppAdapter;
import co.taltevio.hide.me.models.AppWrapper;
import co.taltevio.hide.me.views.CustomSearchView;
import co.taltevio.hide.me.views.PerAppSortView;
import co.taltevio.hide.me.views.SortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.AppSortComparator;
import unnamed.BypassClickListener;
import unnamed.CancelClickListener3;
import unnamed.ConfirmClickListener;
import unnamed.DialogDismissListener;
import unnamed.LoadAppsTask;
import unnamed.UseVpnClickListener;

public class ConnectionPerAppActivity extends BaseActivity
		implements SortView.SortListener, SearchView.OnQueryTextListener, ConnectionPerAppAdapter.OnItemClickListener {

	@BindView(R.id.sort_by_value)
	public TextView sortByValue;

	@BindView(R.id.list)
	public RecyclerView recyclerView;

	@BindView(R.id.root)
	public RelativeLayout root;

	@BindView(R.id.loading_progress)
	public View mProgressBar;

	@BindView(R.id.searchView)
	public CustomSearchView searchView;

	@BindView(R.id.title)
	public TextView actionBarTitle;

	public ConnectionPerAppAdapter adapter;
	public PerAppSortView sortView;

	/**
	 * allApps is the full set; visibleApps is cleared and refilled from it by showAppList and
	 * filterApps.
	 */
	public List<AppWrapper> allApps = new ArrayList<>();
	public List<AppWrapper> visibleApps = new ArrayList<>();

	public final void showAppList() {
		// While allApps is empty the list is loaded instead of shown, so any call made before
		// allApps has entries starts a new load.
		if (allApps.size() == 0) {
			loadApps();
		} else {
			visibleApps.clear();
			visibleApps.addAll(allApps);
			sortAppList();
			// The adapter receives a new list rather than visibleApps itself, so later clearing or
			// refilling of visibleApps does not touch the list object the adapter was given.
			adapter.setData(new ArrayList<>(visibleApps));
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_connection_per_app);
		// Binding must follow setContentView, because the views are looked up in the layout it
		// installs.
		ButterKnife.bind(this);

		actionBarTitle.setText(R.string.Connection_Per_App);
		sortByValue.setText(R.string.ConnectionPerApp_Name);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

		// The adapter is created before refreshList below, since showAppList calls adapter.setData
		// whenever allApps already has entries.
		adapter = new ConnectionPerAppAdapter(recyclerView, this);
		recyclerView.setAdapter(adapter);

		searchView.setQueryHint(getString(R.string.ConnectionPerApp_Search));
		searchView.setOnQueryTextListener(this);
		refreshList();
	}

	@SuppressLint("StaticFieldLeak")
	public final void loadApps() {
		LoadAppsTask task = new LoadAppsTask(this);
		task.execute();
	}

	public final void sortAppList() {
		// Sorts visibleApps in place; the comparator receives this activity, and applySort passes
		// no sort value to it.
		Collections.sort(visibleApps, new AppSortComparator(this));
	}

	public final void refreshList() {
		showAppList();
	}

	public final PerAppSortView inflateSortView() {
		// Inflating with root as parent but without attaching gives the view
		// RelativeLayout.LayoutParams, which the cast below relies on.
		PerAppSortView sortView = (PerAppSortView) getLayoutInflater().inflate(R.layout.per_app_sort_modal, root, false);
		View coverView = new View(getContext());
		coverView.setClickable(true);
		// Alpha 153 of 255 is 0.6, so the cover is a 60% black layer; being clickable, it takes
		// taps meant for the list behind it.
		coverView.setBackgroundColor(Color.argb(153, 0, 0, 0));
		// The cover is added before the sort view, so in root's child order the sort view is drawn
		// on top of it.
		root.addView(coverView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		coverView.setVisibility(View.GONE);
		sortView.setCoverView(coverView);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sortView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(sortView);
		// The height is read only when the sort view is first built on the first sort tap, not on
		// later taps.
		sortView.setParentHeight(root.getHeight());

		sortView.setVisibility(View.GONE);

		return sortView;
	}

	@OnClick(R.id.backButton)
	public void close() {
		finish();
	}

	@OnClick(R.id.sort_button)
	public void sortClicked() {
		// The sort view is built and its listener set only on the first tap; later taps reuse the
		// same view.
		if (sortView == null) {
			sortView = inflateSortView();
			sortView.setListener(this);
		}
		sortView.showView();
		sortView.setFocus();
	}

	@Override
	public void applySort(int sort) {
		// A value of 0 shows the name label; any other value shows the setting label.
		sortByValue.setText(sort == 0 ? R.string.ConnectionPerApp_Name : R.string.ConnectionPerApp_Setting);
		// Re-running the filter with the current query re-sorts what is on screen; an empty query
		// goes through refreshList and rebuilds from allApps.
		filterApps(searchView.getQuery().toString());
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		filterApps(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		filterApps(newText);
		return true;
	}

	@Override
	public void onItemSelected(AppWrapper app) {
		showAppDialog(app);
	}

	public final void filterApps(String query) {
		// An empty query shows every app again, through the same path as the initial refresh.
		if (query.isEmpty()) {
			refreshList();
		} else {
			visibleApps.clear();
			for (AppWrapper app : allApps) {
				// Matching is a case-insensitive substring test: the query "chr" matches an app
				// named "Chrome", since "chrome" contains "chr".
				String text = app.getName().toLowerCase();
				if (text.contains(query.toLowerCase())) {
					visibleApps.add(app);
				}
			}
			sortAppList();
			adapter.setData(new ArrayList<>(visibleApps));
		}
	}

	public final void showAppDialog(AppWrapper currentApp) {
		// No parent is passed, so the dialog layout is inflated without parent layout params and
		// then given to the builder as its content.
		View dialogView = getLayoutInflater().inflate(R.layout.connection_per_app_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();
		TextView header = (TextView) dialogView.findViewById(R.id.header);
		final CheckBox applyToAll = (CheckBox) dialogView.findViewById(R.id.apply_to_all);
		Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
		final ImageButton bypassButton = (ImageButton) dialogView.findViewById(R.id.bypass_button);
		final ImageButton useButton = (ImageButton) dialogView.findViewById(R.id.use_button);
		// The two icons always show opposite states: useVpn true marks use as active and bypass as
		// inactive, false the reverse.
		bypassButton.setImageResource(currentApp.isUseVpn() ? R.drawable.check_inactive : R.drawable.check_active);
		useButton.setImageResource(currentApp.isUseVpn() ? R.drawable.check_active : R.drawable.check_inactive);
		header.setText(currentApp.getName());
		bypassButton.setOnClickListener(new BypassClickListener(this, currentApp, bypassButton, useButton));
		useButton.setOnClickListener(new UseVpnClickListener(this, currentApp, bypassButton, useButton));
		cancelButton.setOnClickListener(new CancelClickListener3(this, currentApp, dialog));
		okButton.setOnClickListener(new ConfirmClickListener(this, dialog, currentApp, applyToAll));
		dialog.setOnDismissListener(new DialogDismissListener(this, currentApp));
	}

	/**
	 * Copies currentApp's VPN choice onto matching entries in appList and mirrors it in the
	 * blacklist of package names for apps that bypass the VPN. A package is removed from that set
	 * when useVpn is true and added when it is false. With applyToAll false, only the first entry
	 * whose package name equals currentApp's is changed, and the loop stops there; with it true,
	 * every entry is changed. Example: currentApp has package "a" and useVpn false, applyToAll is
	 * false, and the list is [a, b]. Only a is set to bypass and given the bypass description, and
	 * "a" joins the set.
	 */
	public final void updateVpnSetting(AppWrapper currentApp, List<AppWrapper> appList, boolean applyToAll) {
		Set<String> vpnBlackList = AppState.getBlackList();
		for (AppWrapper app : appList) {
			if (app.getPackageName().equals(currentApp.getPackageName()) || applyToAll) {
				app.setUseVpn(currentApp.isUseVpn());
				app.setDescription(getString(app.isUseVpn() ? R.string.ConnectionPerApp_UseVPN_Title : R.string.ConnectionPerApp_BypassVPN_Title));
				if (currentApp.isUseVpn()) {
					vpnBlackList.remove(app.getPackageName());
				} else {
					vpnBlackList.add(app.getPackageName());
				}
				if (!applyToAll) {
					break;
				}
			}
		}
		// The set is saved after the loop even when no entry matched.
		AppState.saveBlackList(vpnBlackList);
	}

	/**
	 * These static entry points let code holding only an activity reference run the update or the
	 * re-sort.
	 */
	public static void applyVpnSetting(ConnectionPerAppActivity activity, AppWrapper currentApp, List<AppWrapper> appList, boolean applyToAll) {
		activity.updateVpnSetting(currentApp, appList, applyToAll);
	}

	public static void reorderApps(ConnectionPerAppActivity activity) {
		activity.sortAppList();
	}
}
