/*
 * Gson model of the account configuration: flags, networks, plan, default location and upgrade
 * actions. Its getters turn a null object or list into a fresh empty one, so callers can chain
 * calls without null checks. Those fresh objects are not stored, so changes made to them are lost.
 * The derived getters read the four upgrade actions through getUpgradeAction, and most take the
 * first one present in the order extend, upgrade, upsell, upgradeFromPaid.
 */
package co.taltevio.hide.me.models.responses;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.DefaultLocation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationResponse {

    @SerializedName("defaultLocation")
    public DefaultLocation defaultLocation;

    @SerializedName("flags")
    public List<String> flags;

    @SerializedName("networkList")
    public List<Network> networkList;

    @SerializedName("plan")
    public Plan plan;

    @SerializedName("upgradeAction")
    public UpgradeAction upgradeAction;

    /**
     * Permissions are plain strings in the flags list; if the list is missing, every flag check
     * returns false.
     */
    public boolean canConnect() {
        return getFlags().contains("canConnect");
    }

    public boolean canUseCustomServer() {
        return getFlags().contains("canUseCustomServer");
    }

    public final List<String> getFlags() {
        return flags == null ? new ArrayList<>() : flags;
    }

    /**
     * The free-flow URLs come only from the upgrade action; when it is absent these return null
     * without trying the other actions.
     */
    public String getFreeFailUrl() {
        if (getUpgradeAction().getUpgrade() != null)
            return getUpgradeAction().getUpgrade().getFreeFail();
        return null;
    }

    public String getFreeUrl() {
        if (getUpgradeAction().getUpgrade() != null)
            return getUpgradeAction().getUpgrade().getFree();
        return null;
    }

    public String getFreeSuccessUrl() {
        if (getUpgradeAction().getUpgrade() != null)
            return getUpgradeAction().getUpgrade().getFreeSuccess();
        return null;
    }

    /**
     * Returns the id from the first action that has a cart, in the order extend, upgrade, upsell,
     * upgradeFromPaid. If extend has no cart but upgrade does, upgrade's id wins. A null id inside
     * a present cart is still returned, and later actions are not tried. getProductTwoId uses the
     * same order.
     */
    public String getProductOneId() {
        if (getUpgradeAction().getExtend() != null && getUpgradeAction().getExtend().getCart() != null)
            return getUpgradeAction().getExtend().getCart().getProductOneId();
        if (getUpgradeAction().getUpgrade() != null && getUpgradeAction().getUpgrade().getCart() != null)
            return getUpgradeAction().getUpgrade().getCart().getProductOneId();
        if (getUpgradeAction().getUpsell() != null && getUpgradeAction().getUpsell().getCart() != null)
            return getUpgradeAction().getUpsell().getCart().getProductOneId();
        if (getUpgradeAction().getUpgradeFromPaid() != null && getUpgradeAction().getUpgradeFromPaid().getCart() != null)
            return getUpgradeAction().getUpgradeFromPaid().getCart().getProductOneId();
        return null;
    }

    public DefaultLocation getDefaultLocation() {
        return defaultLocation == null ? new DefaultLocation() : defaultLocation;
    }

    public List<Network> getNetworkList() {
        return networkList == null ? new ArrayList<>() : networkList;
    }

    public Plan getPlan() {
        return plan == null ? new Plan() : plan;
    }

    /**
     * When the field is null, each call builds a new UpgradeAction with all four actions null, so
     * isNone is true and isFree is false.
     */
    public UpgradeAction getUpgradeAction() {
        return upgradeAction == null ? new UpgradeAction() : upgradeAction;
    }

    public String getProductTwoId() {
        if (getUpgradeAction().getExtend() != null && getUpgradeAction().getExtend().getCart() != null)
            return getUpgradeAction().getExtend().getCart().getProductTwoId();
        if (getUpgradeAction().getUpgrade() != null && getUpgradeAction().getUpgrade().getCart() != null)
            return getUpgradeAction().getUpgrade().getCart().getProductTwoId();
        if (getUpgradeAction().getUpsell() != null && getUpgradeAction().getUpsell().getCart() != null)
            return getUpgradeAction().getUpsell().getCart().getProductTwoId();
        if (getUpgradeAction().getUpgradeFromPaid() != null && getUpgradeAction().getUpgradeFromPaid().getCart() != null)
            return getUpgradeAction().getUpgradeFromPaid().getCart().getProductTwoId();
        return null;
    }

    public boolean hasBwLimit() {
        return getFlags().contains("hasBwLimit");
    }

    /**
     * The first present action wins even if its checkout is null, unlike the product ids, which
     * skip actions without a cart.
     */
    public String getCheckoutUrl() {
        if (getUpgradeAction().getExtend() != null)
            return getUpgradeAction().getExtend().getCheckout();
        if (getUpgradeAction().getUpgrade() != null)
            return getUpgradeAction().getUpgrade().getCheckout();
        if (getUpgradeAction().getUpsell() != null)
            return getUpgradeAction().getUpsell().getCheckout();
        if (getUpgradeAction().getUpgradeFromPaid() != null)
            return getUpgradeAction().getUpgradeFromPaid().getCheckout();
        return null;
    }

    /**
     * Free means only that an upgrade action exists, and isPaid is its negation, so a
     * configuration with no actions counts as paid.
     */
    public boolean isFree() {
        return getUpgradeAction().getUpgrade() != null;
    }

    /**
     * True only when all four actions are absent, which includes the case where upgradeAction
     * itself is null.
     */
    public boolean isNone() {
        return getUpgradeAction().getExtend() == null &&
                getUpgradeAction().getUpsell() == null &&
                getUpgradeAction().getUpgrade() == null &&
                getUpgradeAction().getUpgradeFromPaid() == null;
    }

    public boolean isPaid() {
        return !isFree();
    }

    /**
     * Follows the same first-present order as the checkout URL; returns false when no action
     * exists.
     */
    public boolean isInAppEnabled() {
        if (getUpgradeAction().getExtend() != null)
            return getUpgradeAction().getExtend().isInAppEnabled();
        if (getUpgradeAction().getUpgrade() != null)
            return getUpgradeAction().getUpgrade().isInAppEnabled();
        if (getUpgradeAction().getUpsell() != null)
            return getUpgradeAction().getUpsell().isInAppEnabled();
        if (getUpgradeAction().getUpgradeFromPaid() != null)
            return getUpgradeAction().getUpgradeFromPaid().isInAppEnabled();
        return false;
    }

    /**
     * Compares against the bandwidth shared in AppState, not any field of this response. For
     * example, usage 10.7 truncates to 10, so an allowance of 10 counts as reached. Without the
     * hasBwLimit flag this never returns true.
     */
    public boolean isTrafficLimitExceeded() {
        return hasBwLimit() && AppState.getBandwidth().getBandwidth() >= AppState.getBandwidth().getAvailableBandwidth();
    }

    public void setDefaultLocation(DefaultLocation defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setFlags(List<String> flags) {
        this.flags = flags;
    }

    public void setNetworkList(List<Network> networkList) {
        this.networkList = networkList;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setUpgradeAction(UpgradeAction upgradeAction) {
        this.upgradeAction = upgradeAction;
    }
}
