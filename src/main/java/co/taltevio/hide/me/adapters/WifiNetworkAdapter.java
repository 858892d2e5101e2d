/*
 * Feeds ScanResult rows into a RecyclerView through the base list adapter, building one
 * WifiNetworkItemList per row and tracking a single selected network. Selection is compared by
 * SSID, so a rebind of the list keeps the highlight on whichever row carries the chosen name, and
 * the click listener set by the owner hears only a change of selection.
 */
package co.taltevio.hide.me.adapters;

import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.WifiNetworkItemList;

public class WifiNetworkAdapter extends BaseListAdapter<ScanResult> {

    private OnItemClickListener onItemClickListener;

    /**
     * Last row tapped; null until the first tap, so no row is highlighted at first.
     */
    private ScanResult selectedResult;

    public WifiNetworkAdapter(RecyclerView itemView) {
        super(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WifiNetworkItemList view = new WifiNetworkItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WifiNetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any other holder type are left unbound.
        if (holder instanceof WifiNetworkViewHolder) {
            ((WifiNetworkViewHolder) holder).bind(position, getItem(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    class WifiNetworkViewHolder extends RecyclerView.ViewHolder {

        WifiNetworkItemList itemList;


        WifiNetworkViewHolder(WifiNetworkItemList itemView) {
            super(itemView);
            itemList = itemView;
        }

        void bind(int position, final ScanResult scanResult) {
            itemList.bindData(scanResult);
            itemList.setTag(position);

            itemList.setSelected(selectedResult != null && scanResult.SSID.equals(selectedResult.SSID));
            itemList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanResult oldSelected = selectedResult;
                    selectedResult = scanResult;
                    // A tap on the network already selected does nothing; a new one is highlighted
                    // at once, every row is rebound so only matching SSIDs stay highlighted, and
                    // then the listener is told.
                    if (oldSelected == null || !selectedResult.SSID.equals(oldSelected.SSID)) {
                        itemList.setSelected(true);
                        // Rebinding the rows moves the highlight off the earlier row.
                        notifyDataSetChanged();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(scanResult);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(ScanResult scanResult);
    }
}
