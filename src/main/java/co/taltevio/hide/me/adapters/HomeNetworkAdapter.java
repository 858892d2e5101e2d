/*
 * Lists saved Wi-Fi configurations by SSID, shades rows that the probe wrapper finds in the
 * supplied selected list, and sends every row click to one listener given by the caller. The
 * selected list is kept by reference and returned as is by getSelectedHomeNetworks. A caller that
 * edits it and then calls notifyDataSetChanged therefore sees the new shading.
 */
package co.taltevio.hide.me.adapters;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;

import java.util.List;

public class HomeNetworkAdapter extends RecyclerView.Adapter<HomeNetworkAdapter.NetworkViewHolder> {

    private Context context;
    private List<WifiConfiguration> configurations;
    private List<NetworkWrapper> selectedNetworks;

    /**
     * One probe object is reused for every bind and only its id is set. Whether a row counts as
     * selected therefore depends on how NetworkWrapper compares that id.
     */
    private NetworkWrapper lookupNetwork = new NetworkWrapper();

    private View.OnClickListener clickListener;

    public HomeNetworkAdapter(final Context context,
                              final List<WifiConfiguration> list,
                              final List<NetworkWrapper> networks,
                              final View.OnClickListener listener) {
        this.context = context;
        this.configurations = list;
        this.clickListener = listener;
        this.selectedNetworks = networks;
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_item_network, parent, false);
        return new NetworkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int position) {
        lookupNetwork.setId(configurations.get(position).networkId);

        if (selectedNetworks.contains(lookupNetwork)) {
            holder.mainView.setBackgroundResource(R.color.gray_light);
        } else {
            holder.mainView.setBackgroundResource(R.drawable.selector_list_item);
        }

        // Saved SSIDs may be wrapped in double quotes, and every quote is stripped for display, so
        // "Home" shows as Home.
        holder.networkName.setText(configurations.get(position).SSID.replace("\"", ""));
        // The configuration stored as the tag is what the click listener reads back.
        holder.mainView.setTag(configurations.get(position));
        holder.mainView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null configuration list counts as empty.
        if (configurations != null)
            return configurations.size();
        return 0;
    }

    public List<NetworkWrapper> getSelectedHomeNetworks() {
        return selectedNetworks;
    }

    static class NetworkViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainView;
        TextView networkName;

        NetworkViewHolder(View v) {
            super(v);
            mainView = (RelativeLayout) v.findViewById(R.id.mainView);
            networkName = (TextView) v.findViewById(R.id.txtNetwork);
        }
    }
}
