/*
 * Shows the device's saved Wi-Fi configurations as a list and lets the user toggle which ones
 * belong to either the selected-network set or the except-network set, chosen by the MODE extra.
 * onCreate reads the stored set from DataUtil and hands it to HomeNetworkAdapter. The row click
 * listener then changes that same list through getSelectedHomeNetworks. save writes the list back
 * through the matching DataUtil setter and returns RESULT_OK. The action button is usable only
 * while the list holds at least one network.
 */
package co.taltevio.hide.me.activities;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.HomeNetworkAdapter;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;
import co.taltevio.hide.me.utils.DataUtil;

public class HomeNetworkActivity extends BaseActivity {

    /**
     * These are the values of the MODE extra; onCreate and save both handle anything other than
     * SELECTED as the except set.
     */
    public static int EXCEPT = 1;
    public static int SELECTED = 0;

    @BindView(R.id.title)
    TextView actionBarTitle;

    @BindView(R.id.actionButton)
    Button actionButton;

    int mode;

    private HomeNetworkAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_network);
        ButterKnife.bind(this);

        actionBarTitle.setText(R.string.AutoConnect_ChooseWiFi);
        // A missing extra defaults to SELECTED (0).
        mode = getIntent().getIntExtra("MODE", SELECTED);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("\uf00c");

        RecyclerView fragmentNetworks = (RecyclerView) findViewById(R.id.recyclerViewNetworks);
        TextView txtWarning = (TextView) findViewById(R.id.txtWarning);
        fragmentNetworks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the warning replaces the list, but the adapter is still built below.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            txtWarning.setVisibility(View.VISIBLE);
            fragmentNetworks.setVisibility(View.INVISIBLE);
        }

        if (wifiManager != null) {
            adapter = new HomeNetworkAdapter(this,
                                             wifiManager.getConfiguredNetworks(),
                                             mode == SELECTED ? DataUtil.getSelectedNetworks() : DataUtil.getExceptNetworks(),
                                             new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // Each row's tag holds its WifiConfiguration, set in
                                                     // HomeNetworkAdapter.onBindViewHolder.
                                                     WifiConfiguration config = (WifiConfiguration) view.getTag();
                                                     NetworkWrapper configuration = new NetworkWrapper(config.networkId, config.SSID);
                                                     // This is a toggle: if no equal entry was removed,
                                                     // the network was not in the set, so it is added.
                                                     if (!adapter.getSelectedHomeNetworks().remove(configuration)) {
                                                         adapter.getSelectedHomeNetworks().add(configuration);
                                                     }
                                                     adapter.notifyDataSetChanged();

                                                     // The button is enabled at full opacity with one or
                                                     // more entries, and disabled at 0.2 alpha once the
                                                     // last one is removed.
                                                     actionButton.setEnabled(adapter.getSelectedHomeNetworks().size() > 0);
                                                     actionButton.setAlpha(adapter.getSelectedHomeNetworks().size() > 0 ? 1f : 0.2f);
                                                 }
                                             });
            fragmentNetworks.setAdapter(adapter);
        }

        // When WifiManager is null no adapter exists, so the button starts disabled and save
        // cannot be reached through it.
        actionButton.setEnabled(adapter != null && adapter.getSelectedHomeNetworks().size() > 0);
        actionButton.setAlpha(adapter != null && adapter.getSelectedHomeNetworks().size() > 0 ? 1f : 0.2f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // Home finishes the activity, but the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.backButton)
    public void close() {
        finish();
    }

    @OnClick(R.id.actionButton)
    public void save() {
        // This stores the adapter's current list, which is the list first read from DataUtil with
        // the user's toggles applied.
        if (mode == SELECTED) {
            DataUtil.setSelectedNetworks(adapter.getSelectedHomeNetworks());
        } else {
            DataUtil.setExceptNetworks(adapter.getSelectedHomeNetworks());
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
