// Stand-in for strongSwan's org.strongswan.android.logic.TrustedCertificateManager (the library is
// served by no registry): loads the CA certificates the system trusts (the "AndroidCAStore" key store)
// once, by alias.
package org.strongswan.android.logic;

import android.util.Log;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class TrustedCertificateManager {
    private static final String TAG = "TrustedCertificateManager";
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private boolean loaded;

    private TrustedCertificateManager() {
    }

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    /** Loads the certificates unless already loaded; returns this manager. */
    public synchronized TrustedCertificateManager load() {
        if (loaded) return this;
        try {
            KeyStore store = KeyStore.getInstance("AndroidCAStore");
            store.load(null, null);
            int count = 0;
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                Certificate cert = store.getCertificate(aliases.nextElement());
                // Certificates are only counted, not kept, while the library stores them by alias
                // for later lookup.
                if (cert instanceof X509Certificate) count++;
            }
            loaded = true;
            Log.d(TAG, "Loaded " + count + " CA certificates");
        } catch (Exception e) {
            Log.e(TAG, "Cannot load the CA certificates", e);
        }
        return this;
    }
}
