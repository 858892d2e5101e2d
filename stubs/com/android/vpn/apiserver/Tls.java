/*
 * Stand-in for the TLS certificates of the service hosts: a self-signed certificate for every host
 * name the API stand-in answers (com.android.vpn.apiserver, see ApiServer), made with the JDK's
 * keytool at start in a folder (-Dapiserver.tls.dir, default <tmp>/apiserver-tls) and made again
 * only when the names change. The folder also gets truststore.p12 (password "changeit") for
 * clients that must trust it.
 */
package com.android.vpn.apiserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {

    static final char[] PASSWORD = "changeit".toCharArray();
    private static final String ALIAS = "api-stand-in";

    final SSLContext context;
    /** The certificate in PEM form (for the app's leaf list and the OpenVPN template). */
    final String pem;
    /** Base64 SHA-256 of the certificate's public key, as OkHttp pins are written. */
    final String pin;
    final Path trustStore;

    private Tls(SSLContext context, X509Certificate certificate, Path trustStore) {
        this.context = context;
        this.trustStore = trustStore;
        try {
            pem = "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(certificate.getEncoded())
                    + "\n-----END CERTIFICATE-----\n";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        pin = Base64.getEncoder().encodeToString(ApiServer.digest("SHA-256", certificate.getPublicKey().getEncoded()));
    }

    static Tls load(Path dir, Collection<String> hostNames) throws IOException {
        Files.createDirectories(dir);
        Path keyStore = dir.resolve("server.p12");
        Path namesFile = dir.resolve("names.txt");
        List<String> san = new ArrayList<>();
        for (String name : hostNames) san.add("dns:" + name);
        san.add("ip:127.0.0.1");
        String names = String.join(",", san);
        synchronized (Tls.class) {
            if (!Files.exists(keyStore) || !Files.exists(namesFile) || !Files.readString(namesFile).equals(names)) {
                Files.deleteIfExists(keyStore);
                keytool(keyStore, names);
                Files.writeString(namesFile, names);
            }
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keyStore)) {
                    ks.load(in, PASSWORD);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                X509Certificate cert = (X509Certificate) ks.getCertificate(ALIAS);

                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, PASSWORD);
                trust.setCertificateEntry(ALIAS, cert);
                Path trustStore = dir.resolve("truststore.p12");
                try (OutputStream out = Files.newOutputStream(trustStore)) {
                    trust.store(out, PASSWORD);
                }
                return new Tls(context, cert, trustStore);
            } catch (GeneralSecurityException e) {
                throw new IOException("cannot use " + keyStore, e);
            }
        }
    }

    /** Runs the JDK's keytool to make an RSA key pair with a self-signed certificate for the names. */
    private static void keytool(Path keyStore, String subjectAltNames) throws IOException {
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-noprompt",
                "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA", "-validity", "3650",
                "-dname", "CN=api stand-in, O=local test service",
                "-ext", "SAN=" + subjectAltNames, "-ext", "EKU=serverAuth",
                "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD));
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }
}
