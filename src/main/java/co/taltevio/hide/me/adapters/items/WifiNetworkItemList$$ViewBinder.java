/*
 * Binds the four view fields of a WifiNetworkItemList to views found by id in the source, and
 * clears them again on unbind. The InnerUnbinder holds the target between these two calls.
 */
package co.taltevio.hide.me.adapters.items;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class WifiNetworkItemList$$ViewBinder<T extends WifiNetworkItemList>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends WifiNetworkItemList> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: a missing id makes the Finder fail with the quoted field
            // name in its message.
            target.mLayout = finder.findRequiredView(source, R.id.root_view, "field 'mLayout'");
            target.wifiSignalStrength = finder.findRequiredViewAsType(source, R.id.wifi_signal_strength, "field 'wifiSignalStrength'", ImageView.class);
            target.networkSsid = finder.findRequiredViewAsType(source, R.id.network_ssid, "field 'networkSsid'", TextView.class);
            target.networkStatus = finder.findRequiredViewAsType(source, R.id.network_status, "field 'networkStatus'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of passing
            // silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mLayout = null;
            target.wifiSignalStrength = null;
            target.networkSsid = null;
            target.networkStatus = null;

            // Dropping the target releases the view and marks this unbinder as used.
            this.target = null;
        }
    }
}
