package com.android.vpn;

/** What Gradle would generate for this build: the one product flavour that BuildUtil names. */
public final class BuildConfig {
    public static final String FLAVOR = "production";

    private BuildConfig() {
    }
}
