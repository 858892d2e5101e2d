/*
 * Gson model of a login reply, holding a numeric code and a token string that are exposed only
 * through getters.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LoginResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("token")
    public String token;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
