/*
 * Stand-in for the alternative endpoint list ("combo") the app downloads when its API base stops
 * answering (GET /misc/combo on storage.vpnservice.example). Part of the API stand-in in
 * com.android.vpn.apiserver (see ApiServer). The list names the endpoints of data/settings.json
 * ("alternativeEndpoints"), each at 127.0.0.1 with the pin of this stand-in's certificate and an
 * expiry a year ahead, one "host;ip;pin;YYYY-MM-DD" line each. It is wrapped as the app reads it: a
 * JWT (ES512) whose "content" claim holds the list, AES-encrypted with the key of "comboKey" (the
 * value CryptUtil.decryptDns holds in this build). The JWT is signed with a key made here at start,
 * since the service's signing key is not here, so the app's signature check refuses the list.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Endpoints {

    static final String HOST = "storage.vpnservice.example";

    private final ApiServer api;
    private final KeyPair signingKey;

    Endpoints(ApiServer api) throws IOException {
        this.api = api;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp521r1"));
            signingKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException("no P-521 key generator", e);
        }
    }

    /** GET /misc/combo: the endpoint list, signed and encrypted. */
    Reply combo(Call c) throws IOException {
        StringBuilder list = new StringBuilder();
        String expiry = LocalDate.now(ZoneOffset.UTC).plusYears(1).toString();
        for (JsonElement host : api.settings.getAsJsonArray("alternativeEndpoints")) {
            list.append(host.getAsString()).append(";127.0.0.1;").append(api.tls.pin).append(';').append(expiry).append('\n');
        }
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String header = url.encodeToString(ApiServer.GSON.toJson(ApiServer.json("alg", "ES512")).getBytes(StandardCharsets.UTF_8));
        String claims = url.encodeToString(ApiServer.GSON.toJson(ApiServer.json("content",
                Base64.getEncoder().encodeToString(list.toString().getBytes(StandardCharsets.UTF_8)))).getBytes(StandardCharsets.UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA512withECDSAinP1363Format");
            signature.initSign(signingKey.getPrivate());
            signature.update((header + "." + claims).getBytes(StandardCharsets.US_ASCII));
            String jws = header + "." + claims + "." + url.encodeToString(signature.sign());
            // AES/ECB without padding: the text is filled up with spaces to whole blocks, which the app trims.
            byte[] text = jws.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
            Arrays.fill(padded, text.length, padded.length, (byte) ' ');
            byte[] key = Arrays.copyOf(api.settings.get("comboKey").getAsString().getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Reply.text(200, Base64.getEncoder().encodeToString(cipher.doFinal(padded)));
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot sign or encrypt the endpoint list", e);
        }
    }
}
