/*
 * Combines the user identity from JSON (hash, username, uuid) with account state held elsewhere.
 * Nearly every query delegates to the configuration and bandwidth stored in AppState, so results
 * follow whatever AppState currently holds rather than this object's own fields. Product ids and
 * the upgrade link fall back to string resources when the configuration has no value.
 */
package co.taltevio.hide.me.models.responses;

import android.content.Context;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.BuildUtil;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserResponse {

    @SerializedName("hash")
    public String hash;

    @SerializedName("username")
    public String username;

    @SerializedName("uuid")
    public String uuid;

    public boolean canConnect() {
        return AppState.getConfiguration().canConnect();
    }

    public boolean canUseCustomServer() {
        return AppState.getConfiguration().canUseCustomServer();
    }

    public int getAvailableBandwidth() {
        return AppState.getBandwidth().getAvailableBandwidth();
    }

    public int getBandwidth() {
        return AppState.getBandwidth().getBandwidth();
    }

    /**
     * Uses the same rule as BandwidthResponse.getBandwidthLeft: 0 when the allowance is not
     * positive, otherwise allowance minus truncated usage.
     */
    public int getBandwidthLeft() {
        return getAvailableBandwidth() > 0 ? getAvailableBandwidth() - getBandwidth() : 0;
    }

    public String getDefaultServer() {
        return AppState.getConfiguration().getDefaultLocation().getHostname();
    }

    public String getExpiresAt() {
        return AppState.getConfiguration().getPlan().getExpiration();
    }

    public String getFreeFailLink() {
        return AppState.getConfiguration().getFreeFailUrl();
    }

    public String getFreeLink() {
        return AppState.getConfiguration().getFreeUrl();
    }

    public String getFreeSuccessLink() {
        return AppState.getConfiguration().getFreeSuccessUrl();
    }

    /**
     * Returns an empty string instead of null, unlike username and uuid.
     */
    public String getHash() {
        return hash == null ? "" : hash;
    }

    /**
     * Uses the configuration's product id when one is present, otherwise the string resource;
     * getItemTwoId does the same with its own resource.
     */
    public String getItemOneId() {
        if (AppState.getConfiguration().getProductOneId() != null)
            return AppState.getConfiguration().getProductOneId();
        return HideMeApplication.getContext().getString(R.string.HIDE_ME_1_MONTH);
    }

    public String getItemTwoId() {
        if (AppState.getConfiguration().getProductTwoId() != null)
            return AppState.getConfiguration().getProductTwoId();
        return HideMeApplication.getContext().getString(R.string.HIDE_ME_12_MONTH);
    }

    public String getType() {
        return AppState.getConfiguration().getPlan().getType();
    }

    /**
     * When BuildUtil.isAmazon() holds, returns the amazon_upgrade_url resource with the uuid.
     * Otherwise the configuration's checkout URL wins, and the upgrade_url resource formatted with
     * the uuid is the fallback.
     */
    public String getUpgradeLink(Context context) {
        if (BuildUtil.isAmazon()) {
            return context.getString(R.string.amazon_upgrade_url, getUuid());
        }
        return AppState.getConfiguration().getCheckoutUrl() != null ? AppState.getConfiguration().getCheckoutUrl() : context.getString(R.string.upgrade_url, getUuid());
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isFree() {
        return AppState.getConfiguration().isFree();
    }

    public boolean isInAppEnabled() {
        return AppState.getConfiguration().isInAppEnabled();
    }

    public boolean isNone() {
        return AppState.getConfiguration().isNone();
    }

    public boolean isPaid() {
        return AppState.getConfiguration().isPaid();
    }

    public boolean isTrafficLimitExceeded() {
        return AppState.getConfiguration().isTrafficLimitExceeded();
    }

    /**
     * Unlimited means only that the hasBwLimit flag is missing, which includes the case where no
     * flags were received.
     */
    public boolean isUnlimited() {
        return !AppState.getConfiguration().hasBwLimit();
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean canUseOpenVpn() {
        return true;
    }
}
