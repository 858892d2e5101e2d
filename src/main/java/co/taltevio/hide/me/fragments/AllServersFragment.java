/*
 * Shows the full server list. onResume asks networkPresenter for servers. updateServerList copies
 * the list held by PingService once while dataLoaded stays set, sorts the copy by ping when the
 * ping sort is chosen, and then requests recommended servers through a RecommendedServersCallback.
 * search fills groupedItems with text matches from that copy, or hands off to updateServerList
 * when the filter is empty.
 */
package co.taltevio.hide.me.fragments;

import android.view.View;

import co.taltevio.hide.me.services.PingService;
import co.taltevio.hide.me.utils.ServersUtils;
import co.taltevio.hide.me.views.SortView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.RecommendedServersCallback;

public class AllServersFragment extends ServersBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        networkPresenter.getServers();
    }

    @Override
    public void refreshServerListIfNecessary() {
        // Fetches again only when both conditions hold: PingService has no servers, and the
        // empty-list view is visible.
        if ((PingService.instance.getServerList() == null || PingService.instance.getServerList().isEmpty())
                && mEmptyList.getVisibility() == View.VISIBLE) {
            networkPresenter.getServers();
        }
    }

    @Override
    public void search(String filter) {
        groupedItems.clear();
        if (filter.isEmpty()) {
            updateServerList();
        } else {
            // Collapses every group first, because group positions change once the filtered items
            // replace the adapter's data.
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                mList.collapseGroup(i);
            }
            groupedItems.addAll(ServersUtils.searchWithChildren(filteredServers, filter));
            listAdapter.setServerList(groupedItems);
        }
    }

    @Override
    public void updateServerList() {
        // Setting dataLoaded before doing the work makes later calls do nothing until something
        // clears the flag.
        if (!dataLoaded && networkPresenter != null) {
            dataLoaded = true;

            // True only when a sort view exists and sorting by ping is selected; the same flag is
            // passed to the recommended-servers callback.
            boolean predefinedCountries = sortView != null && sortView.selectedType == SortView.BY_PING;
            // Working on a copy keeps sorting and filtering from reordering the list that
            // PingService holds.
            filteredServers = new ArrayList<>(PingService.instance.getServerList());

            groupedItems.clear();
            if (predefinedCountries) {
                try {
                    // If the comparator throws, the copy stays in PingService's order.
                    Collections.sort(filteredServers, ServersUtils.getPingComparator());
                } catch (Exception ignored) {
                }
            }

            groupedItems.addAll(filteredServers);
            networkPresenter.getRecommendedServers(new RecommendedServersCallback(this, predefinedCountries));
        }
    }
}
