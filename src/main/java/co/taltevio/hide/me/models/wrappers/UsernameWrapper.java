/*
 * Immutable Gson model wrapping one username under the JSON key username; the final field is set
 * once in the constructor and read through getUsername.
 */
package co.taltevio.hide.me.models.wrappers;

import com.google.gson.annotations.SerializedName;

public class UsernameWrapper {

    @SerializedName("username")
    public final String username;

    public UsernameWrapper(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
