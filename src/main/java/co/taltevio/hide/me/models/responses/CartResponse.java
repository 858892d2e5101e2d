/*
 * Serializable pair of product ids read from the JSON keys "1" and "2". ConfigurationResponse
 * hands these ids to UserResponse, which falls back to string resources when they are null.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartResponse implements Serializable {

    @SerializedName("1")
    public String productOneId;

    @SerializedName("2")
    public String productTwoId;

    public CartResponse() {
    }

    public String getProductOneId() {
        return productOneId;
    }

    public String getProductTwoId() {
        return productTwoId;
    }

    public CartResponse(String productOneId, String productTwoId) {
        this.productOneId = productOneId;
        this.productTwoId = productTwoId;
    }
}
