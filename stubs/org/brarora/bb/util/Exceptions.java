// Stand-in for the BBCode library's org.brarora.bb.util.Exceptions (renamed package, served by no
// registry; the project's ArrayCharSequence calls it): argument checks, handed on to the served KefirBB.
package org.brarora.bb.util;

public final class Exceptions {
    private Exceptions() {
    }

    /** Throws IllegalArgumentException when value is null. */
    public static void nullArgument(String name, Object value) {
        org.kefirsf.bb.util.Exceptions.nullArgument(name, value);
    }

    /** Throws IllegalArgumentException when value is negative. */
    public static void negativeArgument(String name, int value) {
        org.kefirsf.bb.util.Exceptions.negativeArgument(name, value);
    }
}
