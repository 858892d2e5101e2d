/*
 * Checks RSA signatures on purchase data against a Base64-encoded X.509 public key. verifyPurchase
 * rejects empty inputs, turns the key string into a PublicKey with generatePublicKey, and then
 * checks the SHA1withRSA signature in verify. constructPublicKey builds the key string from five
 * parts in a fixed order: the caller's string, a string resource, a constant fragment, a slice of
 * Constants.MIDDLE_HASH and a case-swapped literal.
 */
package com.android.vpn.utils

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.R
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object BillingSecurityUtil {
    private val TAG = "IABUtil/Security"
    private val KEY_ALGORITHM = "RSA"
    private val SIGNATURE_ALGORITHM = "SHA1withRSA"
    private val keyFragment = "WqUcvdfoVCLCWcgxhdOWo4JfB07ZVUtHWtnTVMiP0I"

    /**
     * Flips the case of each letter and leaves digits and symbols as they are; for example "aB1/"
     * becomes "Ab1/".
     */
    private fun String.swapCase(): String {
        val chars = this.toCharArray()
        for (i in chars.indices) {
            val c = chars[i]
            if (c.isUpperCase()) {
                chars[i] = c.lowercaseChar()
            } else if (c.isLowerCase()) {
                chars[i] = c.uppercaseChar()
            }
        }
        return String(chars)
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException; an invalid key spec is
     * logged and rethrown as IllegalArgumentException, and a missing RSA algorithm becomes a
     * RuntimeException.
     */
    fun generatePublicKey(encodedPublicKey: String): PublicKey {
        return try {
            val decodedKey = Base64.decode(encodedPublicKey, 0)
            val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            Log.e(TAG, "Invalid key specification.")
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Returns false for an undecodable signature, a mismatch or any of the three caught security
     * exceptions, so only a valid signature gives true.
     */
    fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Base64 decoding failed.")
            return false
        }

        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so signedData must be the exact text that was
            // signed.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.e(TAG, "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "NoSuchAlgorithmException.")
        } catch (e: InvalidKeyException) {
            Log.e(TAG, "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.e(TAG, "Signature exception.")
        }

        return false
    }

    fun verifyPurchase(
        base64PublicKey: String,
        signedData: String,
        signature: String
    ): Boolean {
        // Only empty inputs are rejected here; a non-empty but malformed key still throws from
        // generatePublicKey.
        if (TextUtils.isEmpty(signedData)
            || TextUtils.isEmpty(base64PublicKey)
            || TextUtils.isEmpty(signature)
        ) {
            Log.e(TAG, "Purchase verification failed: missing data.")
            return false
        }
        val key = generatePublicKey(base64PublicKey)
        return verify(key, signedData, signature)
    }

    fun getRandomHash(): String {
        return MyApplication.get().getString(R.string.random_hash)
    }

    fun constructPublicKey(origin: String): String {
        // Changing any part or the order of the parts produces a different key, and then every
        // verification fails.
        return "$origin${getRandomHash()}$keyFragment$end$moreOfThisKey"
    }

    /**
     * Reversed characters from index 10 up to 133 of MIDDLE_HASH, recomputed on every read.
     */
    val end: String get() = TextUtils.getReverse(Constants.MIDDLE_HASH, 10, 133).toString()
    val moreOfThisKey: String get() = "RuBjm19GDL7kOqPPpAdve3n2w1UeWRGgD5O4qEjJFH5p0fBtUTFrqX0iY24ltZ3HpmC3StdE0wVE51JU7ntp0/WdZdWqidaqab".swapCase()
}
