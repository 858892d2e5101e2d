// Stand-in for strongSwan's org.strongswan.android.logic.imc.ImcState (the library is served by no
// registry): the verdict of the remediation (IMC/IMV) assessment of a connection.
package org.strongswan.android.logic.imc;

/**
 * The library's enum also has ALLOW and ISOLATE.
 */
public enum ImcState {
    /** No assessment was made. */
    UNKNOWN,
    /** The assessment blocked the device. */
    BLOCK
}
