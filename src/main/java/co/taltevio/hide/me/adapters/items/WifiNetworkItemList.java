/*
 * One row of the Wi-Fi list: it inflates its layout into itself, shows a network's SSID, an Open
 * or Secured label and a signal icon, and swaps its background to mark selection. Clicks land on
 * the inner root view, which forwards them to the stored listener with this row as the source.
 */
package co.taltevio.hide.me.adapters.items;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;

public class WifiNetworkItemList extends FrameLayout implements View.OnClickListener {

    /**
     * Substrings looked for in ScanResult.capabilities; any match marks the network Secured.
     */
    private final String[] securityTypes = new String[]{
            "WPA2",
            "WPA",
            "WEP",
            "PSK",
            "EAP",
    };
    @BindView(R.id.wifi_signal_strength)
    ImageView wifiSignalStrength;
    @BindView(R.id.network_ssid)
    TextView networkSsid;
    @BindView(R.id.network_status)
    TextView networkStatus;
    @BindView(R.id.root_view)
    protected View mLayout;

    protected View.OnClickListener mOnClickListener;

    public WifiNetworkItemList(@NonNull Context context) {
        this(context, null);
    }

    public WifiNetworkItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiNetworkItemList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_item_wifi_network, this);
        ButterKnife.bind(this, this);
    }

    public void bindData(ScanResult wifiNetwork) {

        // A null network leaves the row's current content and click wiring as they were.
        if (wifiNetwork != null) {
            networkSsid.setText(wifiNetwork.SSID);

            String securityType = "Open";

            for (String type : securityTypes) {
                if (wifiNetwork.capabilities.contains(type)) {
                    securityType = "Secured";
                    break;
                }
            }

            networkStatus.setText(securityType);
            // calculateSignalLevel maps the dBm level to one of five buckets, 0 to 4, which picks
            // the icon's drawable level.
            wifiSignalStrength.setImageLevel(WifiManager.calculateSignalLevel(wifiNetwork.level, 5));


            mLayout.setOnClickListener(this);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the background changes; super is not called, so the view's own selected state is
        // left as it was.
        mLayout.setBackgroundResource(selected ? R.color.gray_light : R.drawable.selector_list_item);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Stored rather than passed to super, so clicks reach it only after bindData has wired the
        // root view to onClick.
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }
}
