/*
 * Keeps a process-wide list of SHA-256 public-key pins and turns it into OkHttp CertificatePinner
 * instances, either for the host of a given URL or for a hostname pattern. Both builders seed the
 * built-in pins first, then pin every listed hash to that single host or pattern.
 */
package com.android.vpn.retrofit

import android.net.Uri
import okhttp3.CertificatePinner

object CertificatePinnerModule {

    private val pins = ArrayList<String>()

    /**
     * Defaults are seeded only while the list is empty, so if addPINS ran first the built-in pins
     * are never added.
     */
    fun addDefaultPins() {
        if (pins.isEmpty()) {
            pins.add("sha256/wFV2S+sEzTsi5WsueDIqm7xgu398q4prPQ/4EHARDLc=")
            pins.add("sha256/pajuAcXuB1wq8T2S2kr0HKJmQa6QWwZiMKRKNp8vGa0=")
            pins.add("sha256/8bwrGKDaQn+YjkuKDGt/rqFhtzgEfX6gIpFdaT95Djk=")
            pins.add("sha256/qtUIK7OyS8qJpTLfPKptekb8pUyKDEExbBOjXxHWoVA=")
            pins.add("sha256/M5XreNhe+ym+Y/ExiiHYa1LtyYKLhcaBqdEGALsk7X4=")
            pins.add("sha256/AdKh8rXi68jeqv5kEzF4wJ9M2R89gFuMILRQ1uwADQI=")
            pins.add("sha256/CsEyDelMHMPh9qLGgeQn8sJwdUwvc+fCMhOU9Ne5PbU=")
            pins.add("sha256/KOngtmZ6MtJ2r4BRqjubxNVDJ+wImLgG82e2eaqa+0o=")
        }
    }

    fun addPINS(pin: String) {
        if (!pins.contains(pin)) {
            pins.add(pin)
        }
    }

    fun getCertificatePinner(url: String): CertificatePinner {
        val domainName = Uri.parse(url).host
        addDefaultPins()
        val pinBuilder = CertificatePinner.Builder()
        val pinsCopy = pins.toList()
        // If the URL parses without a host, no pin is added and the returned pinner is empty.
        pinsCopy.forEach { pin -> domainName?.let { domain -> pinBuilder.add(domain, pin) } }
        return pinBuilder.build()
    }

    fun getPatternCertificatePinner(pattern: String): CertificatePinner {
        addDefaultPins()
        val pinBuilder = CertificatePinner.Builder()
        val pinsCopy = pins.toList()
        pinsCopy.forEach { pin -> pinBuilder.add(pattern, pin) }
        return pinBuilder.build()
    }
}
