/*
 * Gson model of the account plan, keeping its type and expiration as raw strings. UserResponse
 * reads both through ConfigurationResponse.getPlan, which supplies an empty Plan when none is
 * present.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class Plan {

    @SerializedName("expiration")
    public String expiration;

    @SerializedName("type")
    public String type;

    public String getExpiration() {
        return expiration;
    }

    public String getType() {
        return type;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setType(String type) {
        this.type = type;
    }
}
