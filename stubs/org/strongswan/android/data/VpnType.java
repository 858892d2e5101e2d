// Stand-in for strongSwan's org.strongswan.android.data.VpnType (the library is served by no registry):
// the kind of IKEv2 authentication a profile uses.
package org.strongswan.android.data;

public enum VpnType {
    /** IKEv2 with EAP-TLS client authentication. */
    IKEV2_EAP_TLS
}
