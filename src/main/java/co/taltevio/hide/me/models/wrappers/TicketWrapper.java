/*
 * Builds the request body for a support ticket. The constructor stores the given email, title,
 * message and role, and takes the uuid of the current user from AppState. It then fills a payload
 * map from file name to content with three entries: the VPN connection log, the app log, and a
 * Base64 copy of the device info JSON. Each log read sits in its own try, so one failing source
 * does not stop the other or the ticket itself from being built.
 */
package co.taltevio.hide.me.models.wrappers;

import android.util.Base64;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.VpnUtil;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class TicketWrapper {

    @SerializedName("email")
    public String email;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    @SerializedName("roleName")
    public String roleName;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("payload")
    public Map<String, String> payload;

    public TicketWrapper(String email, String title, String message, String roleName) {
        this.email = email;
        this.title = title;
        this.message = message;
        this.roleName = roleName;
        // Outside any try, so a missing user here makes the constructor throw.
        uuid = AppState.getUser().getUuid();

        payload = new HashMap<>();

        //VPN logs
        try {
            String vpnLogContent = VpnUtil.getVpnServiceWrapper().getVpnLogContent();
            // If reading the VPN log throws, no connection.log key is added at all, rather than an
            // empty value.
            payload.put("connection.log", vpnLogContent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        //hideMe.log
        try {
            String logContent = HideMeLogger.getLogContent();
            payload.put("hideMe.log", logContent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        //Device Info
        String json = new Gson().toJson(new DeviceInfoWrapper());
        LogUtil.d("Device info " + json);
        // Only the device info is Base64 encoded, and Base64.DEFAULT wraps its output in lines;
        // the two logs are stored as plain text.
        payload.put("device_info.txt", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
    }

    public String getDescription() {
        return message;
    }

    public String getEmail() {
        return email;
    }


    public String getTitle() {
        return title;
    }
}
