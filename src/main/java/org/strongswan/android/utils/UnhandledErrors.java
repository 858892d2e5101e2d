/*
 * A shared constant holding a tunnel-device setup failure message.
 */
package org.strongswan.android.utils;

public class UnhandledErrors {
    public final static String failed_to_setup_TUN_device = "failed to setup TUN device";
}
