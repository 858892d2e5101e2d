/*
 * Base for the pages that show VPN servers as an expandable list. onCreateView inflates the
 * layout, binds the views and attaches a ServersListAdapter; the presenter then calls the
 * NetworkView methods, and showNetworkList stores the servers in the shared PingService before the
 * subclass rebuilds rows in updateServerList. Row callbacks handle connecting, favorites, the
 * default server and group expansion. Sorting goes through a SortView and the parent
 * ServersMasterFragment. onCreateView must run before any callback, because it sets mList,
 * listAdapter and tabActivity.
 */
package co.taltevio.hide.me.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.adapters.ServersListAdapter;
import co.taltevio.hide.me.adapters.items.ServerListItem;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.NetworkModule;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.models.WarningType;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.views.NetworkView;
import co.taltevio.hide.me.services.PingService;
import co.taltevio.hide.me.utils.NotificationUtil;
import co.taltevio.hide.me.views.ConnectionView;
import co.taltevio.hide.me.views.SortView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class ServersBaseFragment extends BaseFragment implements
        NetworkView,
        ServerListItem.OnServerAction,
        ConnectionView.IQuickConnect,
        ExpandableListView.OnGroupExpandListener,
        SortView.SortListener
{

    @BindView(R.id.list) public ExpandableListView mList;
    @BindView(R.id.loading_progress) public View mProgressBar;
    /**
     * Filled by injectDependencies; ServersMasterFragment checks it for null before forwarding
     * search text.
     */
    @Inject public NetworkPresenter networkPresenter;
    @BindView(R.id.empty_list) public TextView mEmptyList;

    public List<VpnServer> allServers = new ArrayList<>();
    public List<VpnServer> filteredServers = new ArrayList<>();
    public List<Object> groupedItems = new ArrayList<>();

    /**
     * Set only when the host activity is a TabBarActivity; the click handlers and sortClicked call
     * it directly, so they rely on that host.
     */
    public TabBarActivity tabActivity;

    public ServersListAdapter listAdapter;
    /**
     * Created on the first onClick and reused afterwards.
     */
    public ConnectionView connectionView;
    public SortView sortView;

    public boolean dataLoaded = false;

    /**
     * Set only when this fragment is nested in a ServersMasterFragment; applySort uses it for the
     * sort labels and as the ping receiver.
     */
    public ServersMasterFragment masterFragment;

    public Unbinder unbinder;

    /**
     * Called by ServersMasterFragment with the search box text.
     */
    public abstract void search(String filter);


    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_server_list, container, false);
        // Binding must come first, because the adapter below is built on mList, which the bind
        // fills.
        unbinder = ButterKnife.bind( this, v);

        listAdapter = new ServersListAdapter(getActivity(), this, mList);
        mList.setAdapter(listAdapter);
        mList.setOnGroupExpandListener(this);

        // Lets focusable widgets inside rows take focus while the list itself does not.
        mList.setItemsCanFocus(true);
        mList.setFocusable(false);

        if (getActivity() instanceof TabBarActivity)
            tabActivity = (TabBarActivity) getActivity();

        if (getParentFragment() instanceof ServersMasterFragment)
            masterFragment = (ServersMasterFragment) getParentFragment();

        return v;
    }


    public void refreshServerListIfNecessary()
    {

    }


    /**
     * Subclasses rebuild their rows here; it runs after new networks arrive, after a favorite
     * changes and after a sort is applied.
     */
    public abstract void updateServerList();


    @Override
    public void injectDependencies(AppComponent injector)
    {
        // Builds a subcomponent from a NetworkModule that holds this fragment, then uses it to
        // fill networkPresenter.
        injector.plus(new NetworkModule(this)).inject(this);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Replaces the shared server list with an empty one. showNetworkProgress shows the spinner
        // only when that list is null or empty, so the next load shows it again.
        PingService.instance.setServerList(new ArrayList<VpnServer>());
        unbinder.unbind();
    }


    @Override
    public void showError(String message, int code)
    {
        // Skipped when the fragment has no view, because the bound views are null after unbind.
        if (!isDetached() && getActivity() != null && getView() != null)
        {
            mEmptyList.setVisibility(View.VISIBLE);
            // Produces the server message, a blank line, the load-error string, then a line break
            // and the try-again string.
            mEmptyList.setText(message + "\n\n" + getString(R.string.Message_CouldntLoadNetworksError) + "\n" + getString(R.string.Message_TryAgainLater));
        }
    }


    @Override
    public void showNetworkList(List<VpnServer> networks)
    {
        if (!isDetached() && getActivity() != null && getView() != null)
        {
            mEmptyList.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);

            // The servers go into the shared PingService before updateServerList runs.
            PingService.instance.setServerList(networks);

            updateServerList();
        }
    }


    @Override
    public void showNetworkProgress()
    {
        if (!isDetached() && getActivity() != null)
        {
            // The spinner replaces the list only when no servers are cached; during a refresh with
            // servers already present, the current list stays on screen.
            if (PingService.instance.getServerList() == null || PingService.instance.getServerList().isEmpty())
            {
                mProgressBar.setVisibility(View.VISIBLE);
                mEmptyList.setVisibility(View.GONE);
                mList.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void hideNetworkProgress()
    {
        // mProgressBar is null once the view is unbound, so a late call does nothing.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void connectClicked(VpnServer server)
    {
        // Saves the chosen server first, then asks the activity to reconnect.
        networkPresenter.saveQuickServer(getActivity(), server);
        tabActivity.reconnectVPN();
    }


    @Override
    public void onArrowClick(int groupPosition)
    {
        if (mList.isGroupExpanded(groupPosition))
            mList.collapseGroup(groupPosition);
        else
            mList.expandGroup(groupPosition);
    }


    @Override
    public void onFavoritesClick(VpnServer server)
    {
        // An unavailable server opens the upgrade dialog and leaves the favorites unchanged.
        if (!server.isAvailable())
        {
            NotificationUtil.createWarningNotificationDialogForType(tabActivity, WarningType.UPGRADE_TO_PAID).show();
            return;
        }

        AppState.addRemoveFavorite(server);
        updateServerList();
    }


    @Override
    public void onClick(VpnServer server)
    {
        if (connectionView == null)
        {
            // The connection view is inflated once and reused; it is created even when the server
            // then turns out to be unavailable.
            connectionView = tabActivity.inflateConnectionView();
            connectionView.setListener(this);
        }

        if (!server.isAvailable())
        {
            NotificationUtil.createWarningNotificationDialogForType(tabActivity, WarningType.UPGRADE_TO_PAID).show();
            return;
        }

        connectionView.showView(server);
        connectionView.setFocus();
    }


    @Override
    public void selectAsDefault(VpnServer server)
    {
        if(!server.isAvailable())
        {
            NotificationUtil.createWarningNotificationDialogForType(tabActivity, WarningType.UPGRADE_TO_PAID).show();
        } else
        {
            networkPresenter.saveServer(getActivity(), server);
        }

        // Runs in both branches, so rows redraw whether or not the save happened.
        listAdapter.notifyDataSetChanged();
    }


    // Number of visible child rows of expanded groups above the given group
    public final int countExpandedChildrenBefore(int position)
    {
        // The loop stops at the first group at or after position. Example: group 0 expanded with 3
        // children, group 1 collapsed, group 2 expanded with 2 children; position 2 returns 3.
        int n = 0;
        int count = listAdapter.getGroupCount();

        for (int i = 0; i < count; i++)
            if (i < position)
            {
                if (mList.isGroupExpanded(i))
                    n += listAdapter.getChildrenCount(i);
            }
            else
                break;

        return n;
    }


    @Override
    public void onGroupExpand(int groupPosition)
    {
        final int childrenBefore = countExpandedChildrenBefore(groupPosition);
        // This is the flat row index of the first child: one row per group header above, plus the
        // expanded children above, plus one to step past the group's own header. Example: group 2
        // with 3 children before it gives 2+3+1=6, the row just after its header at 5.
        final int scrollPos = groupPosition + childrenBefore + 1;
        mList.smoothScrollToPosition(scrollPos);
    }


    public void sortClicked()
    {
        // The sort view is inflated once and reused.
        if (sortView == null)
        {
            sortView = tabActivity.inflateSortView();
            sortView.setListener(this);
        }

        sortView.showView();
        sortView.setFocus();
    }


    @Override
    public void applySort(int type)
    {
        // While the VPN is connected and pings have not loaded, a ping selection falls back to
        // country name and a toast explains why.
        if (HideMeApplication.isVpnConnected() && !PingService.instance.pingLoaded)
            if (sortView.selectedType == SortView.BY_PING)
            {
                sortView.selectedType = SortView.BY_COUNTRY_NAME;
                Toast.makeText(getContext(), R.string.Servers_PingVPNMsg, Toast.LENGTH_LONG).show();
            }

        updateServerList();
        // Refreshes the parent's "sort by" text from this fragment's sortView.
        masterFragment.setSortLabels();

        // This test uses the type argument, not sortView.selectedType, so it sees the requested
        // value even when the fallback above changed the selection.
        if (type == SortView.BY_PING)
        {
            if (masterFragment != null)
            {
                // Starts pinging with the parent as receiver, then redraws the rows.
                PingService.instance.startPing(masterFragment);
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
