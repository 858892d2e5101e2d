/*
 * Gson model for a job status reply: a processed flag, a username and password, an expiry string
 * and a message, each read through its own getter.
 */
package co.taltevio.hide.me.models.wrappers;

import com.google.gson.annotations.SerializedName;

public class JobStatusWrapper {

    @SerializedName("processed")
    public boolean processed;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("expires_at")
    public String expiresAt;

    @SerializedName("message")
    public String message;

    public boolean isProcessed() {
        return processed;
    }

    /**
     * Returns the raw expires_at string as received; no date parsing or check on its format
     * happens here.
     */
    public String getExpiredDate() {
        return expiresAt;
    }

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
