/*
 * Gson model of one entry in the configuration's network list. The JSON key isPrivate maps to
 * privateNetwork, which isPrivate and setPrivate read and write.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class Network {

    @SerializedName("isPrivate")
    public boolean privateNetwork;

    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }

    public boolean isPrivate() {
        return privateNetwork;
    }

    public void setPrivate(boolean privateNetwork) {
        this.privateNetwork = privateNetwork;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
