/*
 * Lists nearby Wi-Fi networks and lets the user pick one. onResume registers the receiver and
 * posts scanRunnable, which starts a scan. Each broadcast the receiver gets either shows the
 * deduplicated results through the adapter or shows the empty message, and then reposts
 * scanRunnable ten seconds later, so scanning repeats until onPause unregisters the receiver and
 * drops the queued scan. Tapping a row saves its SSID in AppState and closes the activity with
 * RESULT_OK.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.WifiNetworkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiNetworkSelectActivity extends AListActivity {

    private WifiNetworkAdapter mAdapter;
    private WifiManager mWiFiManager;

    private Handler mHandler = new Handler();
    /**
     * Handles the platform scan-results broadcast, the connectivity broadcast and the activity's
     * own fallback action string, and treats all three the same way.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ScanResult> results = mWiFiManager.getScanResults();
            if (results.size() > 0) {
                showResults(deduplicate(results));
            } else {
                mEmptyList.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
            // Reposted on every broadcast it receives, so a connectivity change also schedules
            // another scan.
            mHandler.postDelayed(scanRunnable, 10000);
        }

        // Keeps one result per SSID, the one with the highest level; for example two "Home"
        // entries at -70 and -50 dBm leave only the -50 one. Results with an empty SSID are
        // dropped, and the returned order follows the HashMap, not signal strength.
        private ArrayList<ScanResult> deduplicate(List<ScanResult> scanResult) {
            HashMap<String, ScanResult> hashMap = new HashMap<>();
            for (ScanResult result : scanResult) {
                if (hashMap.containsKey(result.SSID)) {
                    ScanResult tempScanResult = hashMap.get(result.SSID);
                    if (tempScanResult.level < result.level) {
                        hashMap.put(result.SSID, result);
                    }
                } else if (!TextUtils.isEmpty(result.SSID)) {
                    hashMap.put(result.SSID, result);
                }
            }
            return new ArrayList<>(hashMap.values());
        }
    };

    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            mWiFiManager.startScan();
            // With no cached results there may be no broadcast to drive the loop, so five seconds
            // later the activity sends its own action string, which the receiver is registered
            // for, to show the empty state and schedule the next scan.
            if (mWiFiManager.getScanResults().size() == 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent("RESULTS_AVAILABLE_ACTION"));
                    }
                }, 5000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mWiFiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // register WiFi receiver
        IntentFilter intentFilter = new IntentFilter("RESULTS_AVAILABLE_ACTION");
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(scanReceiver, intentFilter);
        mHandler.post(scanRunnable);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(scanReceiver);
        mHandler.removeCallbacks(scanRunnable);
        super.onPause();
    }

    @Override
    public int getTitleResId() {
        return R.string.WifiNetworksPage_Title;
    }

    /**
     * Relies on mAdapter, which is created in loadList.
     */
    private void showResults(ArrayList<ScanResult> results) {
        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mAdapter.setData(results);
    }

    @Override
    public void loadList() {
        mEmptyList.setText(R.string.Message_EmptyWifiList);
        mAdapter = new WifiNetworkAdapter(mList);
        mAdapter.setOnItemClickListener(new WifiNetworkAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(ScanResult result) {
                AppState.setSpecifiedWifi(result.SSID);
                setResult(RESULT_OK);
                finish();
            }
        });
        mList.setAdapter(mAdapter);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }
}
