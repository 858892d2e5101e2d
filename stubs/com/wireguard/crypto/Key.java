// Stand-in for the WireGuard library's com.wireguard.crypto.Key (the library is served by no registry):
// a 32-byte Curve25519 key, read from and written as standard Base64.
package com.wireguard.crypto;

import android.util.Base64;

public final class Key {
    public static final int LENGTH = 32;
    private final byte[] key;

    private Key(byte[] key) {
        this.key = key.clone();
    }

    public static Key fromBytes(byte[] bytes) {
        if (bytes.length != LENGTH) throw new IllegalArgumentException("A key has " + LENGTH + " bytes, not " + bytes.length);
        return new Key(bytes);
    }

    /**
     * A bad length or bad Base64 throws IllegalArgumentException here; the library's Key throws
     * its checked KeyFormatException instead.
     */
    public static Key fromBase64(String str) {
        byte[] bytes;
        try {
            bytes = Base64.decode(str.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a Base64 key: " + str, e);
        }
        return fromBytes(bytes);
    }

    public byte[] getBytes() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
