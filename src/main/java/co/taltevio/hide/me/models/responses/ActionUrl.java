/*
 * Holds one upgrade action as Gson parses it from JSON: the checkout URL, the free-flow URLs, an
 * in-app flag and a product cart. ConfigurationResponse reaches these through UpgradeAction, so
 * any field missing from the JSON stays null or false here.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class ActionUrl {

    @SerializedName("checkout")
    public String checkout;

    @SerializedName("free")
    public String free;

    @SerializedName("free_fail")
    public String freeFail;

    @SerializedName("free_success")
    public String freeSuccess;

    @SerializedName("inapp_enabled")
    public boolean inAppEnabled;

    @SerializedName("inapp_products")
    public CartResponse inAppProducts;

    /**
     * getCart and setCart read and write inapp_products; there is no other cart field.
     */
    public CartResponse getCart() {
        return inAppProducts;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getFree() {
        return free;
    }

    public String getFreeFail() {
        return freeFail;
    }

    public String getFreeSuccess() {
        return freeSuccess;
    }

    public boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public void setCart(CartResponse cart) {
        inAppProducts = cart;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setFreeFail(String freeFail) {
        this.freeFail = freeFail;
    }

    public void setFreeSuccess(String freeSuccess) {
        this.freeSuccess = freeSuccess;
    }

    public void setInAppEnabled(boolean inAppEnabled) {
        this.inAppEnabled = inAppEnabled;
    }
}
