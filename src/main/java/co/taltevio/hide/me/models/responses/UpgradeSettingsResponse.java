/*
 * Holds upgrade settings read from JSON: the upgrade and free-renewal URLs, an in-app purchase
 * flag and the in-app product ids. The renewal URL, upgrade URL and item-id getters fall back to
 * built-in values when their parsed field is null.
 */
package co.taltevio.hide.me.models.responses;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.utils.BuildUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeSettingsResponse implements Serializable {

    @SerializedName("upgrade")
    public String upgradeUrl;

    @SerializedName("free")
    public String freeRenewalUrl;

    @SerializedName("free_success")
    public String freeRenewalSuccessRedirectUrl;

    @SerializedName("free_fail")
    public String freeRenewalFailRedirectUrl;

    @SerializedName("inapp_enabled")
    public boolean inAppEnabled = AppState.getUser().isMobile();

    @SerializedName("inapp_products")
    public CartResponse inAppProducts;

    public String getFreeRenewalFailRedirectUrl() {
        return freeRenewalFailRedirectUrl;
    }

    public String getFreeRenewalSuccessRedirectUrl() {
        return freeRenewalSuccessRedirectUrl;
    }

    public String getFreeRenewalUrl() {
        // Without a parsed value, the getter builds the renewal URL from the current user's UUID
        // and adds a redirect flag.
        return freeRenewalUrl != null ? freeRenewalUrl
                : "https://vpn-provider.example/purchase/free/en/" + AppState.getUser().getUuid() + "?redirect=true";
    }

    public String getItemOneId() {
        // Both item getters return fixed product ids when inapp_products is absent.
        return inAppProducts != null ? inAppProducts.getProductOneId() : "1m_02_world_subs";
    }

    public String getItemTwoId() {
        return inAppProducts != null ? inAppProducts.getProductTwoId() : "12m_02_world_subs";
    }

    public String getUpgradeUrl() {
        return upgradeUrl != null ? upgradeUrl : BuildUtil.getUpgradeUrl();
    }

    public boolean isInAppEnabled() {
        return inAppEnabled;
    }
}
