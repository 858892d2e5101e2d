/*
 * Holds up to four optional ActionUrl entries: extend, upgrade, upgradeFromPaid and upsell. Any of
 * them may be null. ConfigurationResponse treats a present upgrade as a free account and the
 * absence of all four as none. For checkout, cart and in-app values, it takes the first present
 * action in the order extend, upgrade, upsell, upgradeFromPaid.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class UpgradeAction {

    @SerializedName("extend")
    public ActionUrl extend;

    @SerializedName("upgrade")
    public ActionUrl upgrade;

    @SerializedName("upgradeFromPaid")
    public ActionUrl upgradeFromPaid;

    @SerializedName("upsell")
    public ActionUrl upsell;

    public ActionUrl getExtend() {
        return extend;
    }

    public ActionUrl getUpgrade() {
        return upgrade;
    }

    public ActionUrl getUpgradeFromPaid() {
        return upgradeFromPaid;
    }

    public ActionUrl getUpsell() {
        return upsell;
    }

    public void setExtend(ActionUrl extend) {
        this.extend = extend;
    }

    public void setUpgrade(ActionUrl upgrade) {
        this.upgrade = upgrade;
    }

    public void setUpgradeFromPaid(ActionUrl upgradeFromPaid) {
        this.upgradeFromPaid = upgradeFromPaid;
    }

    public void setUpsell(ActionUrl upsell) {
        this.upsell = upsell;
    }
}
