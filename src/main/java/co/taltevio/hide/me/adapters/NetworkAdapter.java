/*
 * Displays VpnServer rows in a RecyclerView, with one row marked as the selected server. setList
 * keeps the full list in servers, while getFilter swaps the displayed list for matching entries. A
 * click either selects the row or, for a free user on a paid server, only notifies the listener.
 * Selection moves the highlight from the old row's holder, if it is on screen, to the clicked one,
 * and reports the server.
 */
package co.taltevio.hide.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import co.taltevio.hide.me.adapters.items.NetworkItemList;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdapter extends BaseListAdapter<VpnServer> {

    public interface OnItemClickListener {
        void onItemSelected(VpnServer vpnServer);
        void onItemPaidSelected();
    }

    /**
     * The unfiltered list; every filter pass searches this, so widening the query after narrowing
     * it brings entries back.
     */
    private List<VpnServer> servers;
    /**
     * Starts as the server given to the constructor and changes only when a click selects a
     * different allowed server.
     */
    private VpnServer selectedServer;

    public NetworkAdapter(RecyclerView recyclerView, VpnServer server) {
        super(recyclerView);
        selectedServer = server;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a fresh NetworkItemList spanning the list's width, whatever the viewType.
        NetworkItemList view = new NetworkItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NetworkAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder categoryViewHolder = (ItemViewHolder) holder;
            categoryViewHolder.bindItem(position, getItem(position));
        }
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void setList(List<VpnServer> servers) {
        // The base list is set first, then the same list is kept as the source for filtering.
        super.setList(servers);
        this.servers = servers;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a background thread under Android's Filter, so it only
                // reads servers and builds a new list.
                String query = constraint.toString();
                List<VpnServer> filteredServers;

                // An empty query returns the stored list object itself, not a copy.
                if (query.isEmpty()) {
                    filteredServers = servers;
                } else {
                    filteredServers = new ArrayList<>();
                    for (VpnServer vpnServer : servers) {
                        // A case-insensitive substring match: query "fur" matches a display name
                        // "Frankfurt".
                        if (vpnServer.getDisplayName().toLowerCase().contains(query.toLowerCase())) {
                            filteredServers.add(vpnServer);
                        }
                    }
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredServers;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // publishResults runs on the UI thread and replaces the base class's mList. In the
                // empty-query case the cast needs the list given to setList to be an ArrayList.
                mList = (ArrayList<VpnServer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        NetworkItemList item;

        ItemViewHolder(NetworkItemList item) {
            super(item);
            this.item = item;
        }

        void bindItem(final int position, final VpnServer vpnServer) {
            item.bindData(vpnServer);
            // The tag carries the adapter position the row was bound at.
            item.setTag(position);
            // Binding the selected row also scrolls to it, so this repeats whenever that row is
            // rebound.
            if (vpnServer.equals(selectedServer)) {
                item.setSelected(true);
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                item.setSelected(false);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept so the old row can be unhighlighted after selectedServer changes.
                    VpnServer oldServer = selectedServer;
                    // A free user tapping a paid server only triggers onItemPaidSelected; the
                    // selection and highlight stay unchanged.
                    if ("free".equals(DataUtil.getUserPaidStatus())
                            && vpnServer.isPaid()) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemPaidSelected();
                        }
                    } else {
                        selectedServer = vpnServer;
                        // Tapping the already selected server does nothing and does not call the
                        // listener again.
                        if (!selectedServer.equals(oldServer)) {
                            int oldPosition = getItemPosition(oldServer);
                            // A negative position means the old server is not in the current list,
                            // so no row is cleared.
                            if (oldPosition >= 0) {
                                RecyclerView.ViewHolder oldVh = mRecyclerView
                                        .findViewHolderForAdapterPosition(oldPosition);
                                // The holder is null when the old row is off screen; when it is
                                // bound again, bindItem sees it no longer equals selectedServer
                                // and clears it.
                                if (oldVh != null) {
                                    oldVh.itemView.setSelected(false);
                                }
                            }

                            item.setSelected(true);
                            if (itemClickListener != null) {
                                itemClickListener.onItemSelected(vpnServer);
                            }
                        }
                    }
                }
            });
        }
    }
}
