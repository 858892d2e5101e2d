/*
 * Gson model wrapping a single identifier string under the JSON key identifier, set only through
 * the constructor.
 */
package co.taltevio.hide.me.models.wrappers;

import com.google.gson.annotations.SerializedName;

public class UserIdentifierWrapper {

    @SerializedName("identifier")
    public String identifier;

    public UserIdentifierWrapper(String identifier) {
        this.identifier = identifier;
    }
}
