/*
 * Encrypts and decrypts strings for storage and for DNS data. encrypt creates a new AES key,
 * stores it under a fixed alias in a private keystore file and returns "iv]ciphertext" in Base64.
 * decrypt reloads that file and key and reverses the format through decryptAesCbc. decryptDns uses
 * a separate fixed key in ECB mode. Helpers cover Base64 without line wraps, SHA-1 hex digests and
 * random IVs, and the two nested runtime exceptions wrap DNS decryption failures.
 */
package com.android.vpn.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import android.util.Base64;

import com.android.vpn.MyApplication;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtil {

    /**
     * The alias, entry password, file name and store password must match between encrypt and
     * decrypt, or the saved key cannot be found.
     */
    private static final String ALIAS = "hide.me.security.aes.secret.key";
    private static final String PASSWORD = "KEY_ENTRY_PASSWORD_PLACEHOLDER";
    private static final String KEYSTORE_FILENAME = "password.keystore";
    private static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    public static final String KEY_GENERATOR_INSTANCE = "AES";
    /**
     * One shared generator supplies every IV.
     */
    public static SecureRandom secureRandom = new SecureRandom();
    /**
     * Base64 output never contains "]", so splitting on it gives exactly the IV field and the
     * ciphertext field.
     */
    public static String separator = "]";

    // Decodes a Base64 string (without line wraps) into bytes.
    public static byte[] fromBase64(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    // Encodes bytes into a Base64 string without line wraps.
    public static String toBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static String sha1(String input) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            // Uses the platform default charset to turn the string into bytes.
            byte[] result = messageDigest.digest(input.getBytes());

            for (byte b : result) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
                // keeping zero padding: byte 0x0a becomes 0x10a, then "10a", then "0a". The twenty
                // digest bytes give a 40-character result.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        return sb.toString();
    }

    public static byte[] generateIv(int length) {
        byte[] b = new byte[length];
        secureRandom.nextBytes(b);
        return b;
    }

    public static String decrypt(String cipherText) throws Exception {
        // Requires an earlier encrypt call to have written the keystore file, and returns null if
        // the alias holds no secret key.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

        keyStore.load(MyApplication.Companion.get().openFileInput(KEYSTORE_FILENAME), KEYSTORE_PASSWORD.toCharArray());

        KeyStore.ProtectionParameter password = new KeyStore.PasswordProtection(PASSWORD.toCharArray());
        KeyStore.Entry entry = keyStore.getEntry(ALIAS, password);

        if (entry instanceof KeyStore.SecretKeyEntry) {
            SecretKey secretKeyLoaded = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            return decryptAesCbc(cipherText, secretKeyLoaded);
        }

        return null;
    }

    public static String decryptAesCbc(String cipherText, SecretKey secret) {
        try {
            String[] fields = cipherText.split(separator);

            // This IllegalArgumentException is not one of the caught types, so it reaches the
            // caller. Cipher errors, such as a wrong key or bad padding, return "" instead.
            if (fields.length != 2) {
                throw new IllegalArgumentException("Invalid encypted text format");
            }

            byte[] iv = fromBase64(fields[0]);
            byte[] cipherBytes = fromBase64(fields[1]);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));
            byte[] plaintext = cipher.doFinal(cipherBytes);

            return new String(plaintext, "UTF-8");
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String cleartext) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading null creates an empty store, and each call generates a new key. Each encrypt
        // therefore replaces the saved file, and only the newest ciphertext can still be decrypted
        // through decrypt.
        keyStore.load(null, KEYSTORE_PASSWORD.toCharArray());
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_GENERATOR_INSTANCE);
        SecretKey secretKey = keyGenerator.generateKey();
        KeyStore.ProtectionParameter password = new KeyStore.PasswordProtection(PASSWORD.toCharArray());
        KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(secretKey);
        keyStore.setEntry(ALIAS, entry, password);

        FileOutputStream outputStream = MyApplication.Companion.get().openFileOutput(KEYSTORE_FILENAME, Context.MODE_PRIVATE);

        keyStore.store(outputStream, KEYSTORE_PASSWORD.toCharArray());
        outputStream.close();

        return encryptAesCbc(cleartext, secretKey);
    }

    public static String encryptAesCbc(String cleartext, SecretKey secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A fresh random IV, sized to the cipher block (16 bytes for AES), is made on every
            // call and stored in front of the ciphertext because decryption needs it.
            byte[] iv = generateIv(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
            byte[] ciphertext = cipher.doFinal(cleartext.getBytes("UTF-8"));

            return String.format("%s%s%s", toBase64(iv), separator, toBase64(ciphertext));
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    @WorkerThread
    @NonNull
    public static String decryptDns(String encryptedMessage) {
        String secret = "DNS_KEY_PLACEHOLDER";
        SecretKeySpec secretKeySpec;

        try {
            // Fit secret to 16 bytes (zero padded or truncated to 128 bits)
            byte[] secretBytes = Arrays.copyOfRange(secret.getBytes("UTF-8"), 0, 16);
            secretKeySpec = new SecretKeySpec(secretBytes, "AES");
        }
        catch (Exception e) {
            throw new KeyGeneratorException("Could not generate proper decryption key.", e);
        }

        try {
            // With NoPadding the decoded input must be a whole number of 16-byte blocks; trim
            // afterwards strips trailing filler bytes at or below space, such as zeros.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedMessage, Base64.NO_CLOSE));

            return new String(decrypted, "UTF-8").trim();
        }
        catch (Exception e) {
            throw new CriticalDecryptionException("Could not properly decrypt!", e);
        }
    }

    /**
     * Unchecked, so callers of decryptDns need no throws clause.
     */
    public static class KeyGeneratorException extends RuntimeException {
        public KeyGeneratorException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    public static class CriticalDecryptionException extends RuntimeException {
        public CriticalDecryptionException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
