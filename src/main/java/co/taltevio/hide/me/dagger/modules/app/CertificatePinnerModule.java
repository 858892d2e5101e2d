/*
 * Builds OkHttp certificate pinners from one static, shared list of SHA-256 pins, tied to the host
 * of a given endpoint. The first pinner request adds the built-in pins, but only if the list is
 * still empty. addPINS appends extra pins, and every pinner built afterwards includes them.
 */
package co.taltevio.hide.me.dagger.modules.app;

import android.net.Uri;

import co.taltevio.hide.me.utils.DataUtil;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CertificatePinner;

@Module
public class CertificatePinnerModule {

    /**
     * Shared by all callers. If a pin is added through addPINS before the first
     * getCertificatePinner call, the list is no longer empty, so the built-in pins are never
     * added.
     */
    public static List<String> PINS = new ArrayList<>();

    // Fills PINS with the built-in pins if nothing has been added yet.
    public static void loadDefaultPins() {
        if (PINS.isEmpty()) {
            PINS.add("sha256/dKWNlSfdLDvCB5w4bDtVG+K0C7LHQroLn08xMvGs8No=");
            PINS.add("sha256/wFV2S+sEzTsi5WsueDIqm7xgu398q4prPQ/4EHARDLc=");
            PINS.add("sha256/qtUIK7OyS8qJpTLfPKptekb8pUyKDEExbBOjXxHWoVA=");
            PINS.add("sha256/M5XreNhe+ym+Y/ExiiHYa1LtyYKLhcaBqdEGALsk7X4=");
            PINS.add("sha256/KsOD3dO+U58gDuys1SeUlwU44XbSZ9wpyLbF6bDdWQs=");
            PINS.add("sha256/f+jpNtshVzIgB50aOp3D5HremaluX4KNyCfV6u9v2wM=");
        }
    }

    public static void addPINS(String pin) {
        // Duplicates are skipped, so each pin appears at most once.
        if (!PINS.contains(pin)) {
            PINS.add(pin);
        }
    }

    public static CertificatePinner getCertificatePinner(String endpoint) {
        String domain = Uri.parse(endpoint).getAuthority();
        loadDefaultPins();
        String[] pins = new String[PINS.size()];
        // toArray fills the presized array, which holds every pin in insertion order.
        pins = PINS.toArray(pins);
        return new CertificatePinner.Builder()
                .add(domain, pins)
                .build();
    }

    @Provides
    public CertificatePinner provideCertificatePinner() {
        String endpoint = DataUtil.getBaseIp();
        return getCertificatePinner(endpoint);
    }

}
