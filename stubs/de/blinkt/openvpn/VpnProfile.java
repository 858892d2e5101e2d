// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.VpnProfile (not served by any registry).
// Holds what ConfigParser reads from an .ovpn text and what OpenVpnServiceWrapper sets on top of it.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class VpnProfile {
    /** Prefix of a file option whose content was given inline in the config (&lt;ca&gt;...&lt;/ca&gt;). */
    public static final String INLINE_TAG = "[[INLINE]]";

    private final UUID mUuid = UUID.randomUUID();

    public int mVersion = 0;
    public String mName = "";
    public String mUsername = "";
    public String mPassword = "";
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mCaFilename;
    public List<String> customDNS = new ArrayList<>();
    public boolean mOverrideDNS = false;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public boolean mAllowLocalLAN = false;

    public String getUUIDString() {
        return mUuid.toString();
    }

    /**
     * Checks that the profile can be started. Returns the id of the app's string resource
     * {@code no_error_found} when it can, else the id of the string naming the problem
     * ({@code remote_no_server_selected}, {@code no_ca_cert_selected}). The ids are looked up by name
     * in the app's resources, as the caller compares the result with its own R.string.no_error_found.
     */
    public int checkProfile(Context context) {
        String result = "no_error_found";
        if (TextUtils.isEmpty(mServerName)) {
            result = "remote_no_server_selected";
        } else if (TextUtils.isEmpty(mCaFilename)) {
            result = "no_ca_cert_selected";
        }
        // Only the server and the CA are checked here; the library's checkProfile also checks the
        // authentication settings, certificates and keystore alias.
        return context.getResources().getIdentifier(result, "string", context.getPackageName());
    }

    @Override
    public String toString() {
        return mName;
    }
}
