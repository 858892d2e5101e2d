/*
 * Shows only favourite servers, taken from PingService's current list, in the server list UI
 * shared with ServersBaseFragment. updateServerList builds filteredServers from the favourites,
 * sorts them by ping or by name as the sort view selects, and passes them to listAdapter. search
 * narrows that same filteredServers by a query, or rebuilds the whole list when the query is
 * empty.
 */
package co.taltevio.hide.me.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.services.PingService;
import co.taltevio.hide.me.utils.ServersUtils;
import co.taltevio.hide.me.views.SortView;

import java.util.Collections;

public class FavoriteServersFragment extends ServersBaseFragment {

    @BindView(R.id.addFavoritesView)
    public RelativeLayout addFavoritesView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Marks the adapter for the favourites screen once the parent has created the view.
        listAdapter.setFavoritesScreen(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TextView) addFavoritesView.findViewById(R.id.title)).setText(R.string.Servers_AddFavoritesTitle);
        ((TextView) addFavoritesView.findViewById(R.id.message)).setText(R.string.Servers_AddFavoritesMessage);
    }

    @Override
    public void search(String query) {
        groupedItems.clear();
        if (query.isEmpty()) {
            updateServerList();
        } else {
            // Groups are collapsed and the empty view removed so the results show without the
            // add-favourites hint.
            for (int i = 0; i < listAdapter.getGroupCount(); i++)
                mList.collapseGroup(i);

            mList.setEmptyView(null);
            // Only filteredServers is searched, so results are limited to the favourites loaded by
            // the last updateServerList.
            groupedItems.addAll(ServersUtils.search(filteredServers, query));
            listAdapter.setServerList(groupedItems);
        }
    }

    @Override
    public void updateServerList() {
        // With no server list yet, only the progress indicator shows and the list is left as it
        // was.
        if (PingService.instance.getServerList() == null || PingService.instance.getServerList().isEmpty()) {
            showNetworkProgress();
            return;
        }

        hideNetworkProgress();

        mEmptyList.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);

        if (!dataLoaded) {
            dataLoaded = true;
            // When there are no favourites, the list shows addFavoritesView in their place.
            mList.setEmptyView(addFavoritesView);

            // A null sortView falls back to name order.
            boolean byPing = sortView != null && sortView.selectedType == SortView.BY_PING;
            filteredServers = ServersUtils.getFavoriteServers(PingService.instance.getServerList());
            groupedItems.clear();

            // A failed sort is swallowed, and the list keeps the order returned by
            // getFavoriteServers.
            try {
                if (byPing)
                    Collections.sort(filteredServers, ServersUtils.getPingComparator());
                else
                    Collections.sort(filteredServers, ServersUtils.getNameComparator());
            } catch (Exception e) {
            }

            groupedItems.addAll(filteredServers);
            listAdapter.setServerList(groupedItems);

            dataLoaded = false;
        }
    }
}
