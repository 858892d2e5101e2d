/*
 * Gson model holding one email address under the JSON key email.
 */
package co.taltevio.hide.me.models.wrappers;

import com.google.gson.annotations.SerializedName;

public class EmailWrapper {

    @SerializedName("email")
    public String email;

    public String getEmail() {
        return email;
    }
}
