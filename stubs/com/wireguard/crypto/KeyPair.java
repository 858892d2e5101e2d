// Stand-in for the WireGuard library's com.wireguard.crypto.KeyPair (the library is served by no
// registry): a Curve25519 private key (random, clamped) and its public key, by X25519 from BouncyCastle.
package com.wireguard.crypto;

import org.bouncycastle.math.ec.rfc7748.X25519;

import java.security.SecureRandom;

public class KeyPair {
    private final Key privateKey;
    private final Key publicKey;

    /** A new random key pair. */
    public KeyPair() {
        this(generatePrivateKey());
    }

    /** The pair of the given private key. */
    public KeyPair(Key privateKey) {
        this.privateKey = privateKey;
        byte[] pub = new byte[Key.LENGTH];
        X25519.generatePublicKey(privateKey.getBytes(), 0, pub, 0);
        this.publicKey = Key.fromBytes(pub);
    }

    private static Key generatePrivateKey() {
        byte[] k = new byte[Key.LENGTH];
        X25519.generatePrivateKey(new SecureRandom(), k);
        X25519.clampPrivateKey(k);
        return Key.fromBytes(k);
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public Key getPublicKey() {
        return publicKey;
    }
}
