package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This class represents order of products in subscription cart. Each nodes of order represents
 * product identifier.
 *
 * @property productOneId Unique identifier of product at first position in order
 * @property productTwoId Unique identifier of product at second position in order
 */
class CartResponse : Serializable {
    /**
     * Keys are the literal positions "1" and "2" in the cart JSON object.
     */
    @SerializedName("1")
    var productOneId: String? = null

    @SerializedName("2")
    var productTwoId: String? = null

    constructor(productOneId: String, productTwoId: String) {
        this.productOneId = productOneId
        this.productTwoId = productTwoId
    }

    /**
     * The empty constructor leaves both ids null until fields are filled in.
     */
    constructor()
}
