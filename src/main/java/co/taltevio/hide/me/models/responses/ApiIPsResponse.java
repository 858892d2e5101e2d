/*
 * Gson target that keeps the whole content value as one raw string.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class ApiIPsResponse {

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
