// Stand-in for strongSwan's org.strongswan.android.data.VpnType (the library is served by no registry):
// the kind of IKEv2 authentication a profile uses.
package org.strongswan.android.data;

/**
 * The library's enum also has certificate-based types.
 */
public enum VpnType {
    /** IKEv2 with EAP client authentication by user name and password. */
    IKEV2_EAP
}
