// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.core.ProfileManager (not served by any
// registry). Keeps the profile handed over for the next connection so that OpenVPNService can find it
// by the UUID and version put in its start intent.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static VpnProfile tmpprofile;

    public static synchronized void setTemporaryProfile(Context context, VpnProfile profile) {
        tmpprofile = profile;
        VpnStatus.logInfo("Profile " + profile.getUUIDString() + " (" + profile.mName + ") stored for "
                + context.getPackageName());
    }

    /** The stored profile with this UUID, if its version is at least the one asked for; else null. */
    public static synchronized VpnProfile get(String uuid, int version) {
        // Only the temporary profile is searched here; the library also finds saved profiles.
        if (tmpprofile != null && tmpprofile.getUUIDString().equals(uuid) && tmpprofile.mVersion >= version) {
            return tmpprofile;
        }
        return null;
    }
}
