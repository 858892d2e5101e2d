/*
 * Gson model carrying a username and password under the JSON keys username and password, filled by
 * the constructor and changeable through the setters.
 */
package co.taltevio.hide.me.models.wrappers;

import com.google.gson.annotations.SerializedName;

public class LoginWrapper {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    /**
     * Stores both values exactly as given, with no null or empty check.
     */
    public LoginWrapper(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
