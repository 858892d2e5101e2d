/*
 * Fetches a signed list of alternative API endpoints by trying a chain of URLs, and requests
 * OpenVPN settings from the base address. getListOfAlternativeEndpoints enqueues a request with
 * this object as its callback. onResponse decrypts the body, verifies an EC-signed JWT, decodes
 * its base64 "content" claim, parses the rows into the shared EndpointAndConnectivityData lists
 * and caches the text. onFailure clears those lists and moves on to the next URL in
 * ApiConstants.ALTERNATIVE_ENDPOINTS_LIST. loadEndpointsFromCache replays the cached text through
 * the same parser.
 */
package co.taltevio.hide.me.onlineCheck;

import android.net.Uri;
import android.util.Base64;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.constants.ApiConstants;
import co.taltevio.hide.me.dagger.modules.app.CertificatePinnerModule;
import co.taltevio.hide.me.dagger.modules.app.NetworkClientModule;
import co.taltevio.hide.me.utils.CryptUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;
import com.android.vpn.Constants;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.net.URI;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.OpenVpnSettingsCallback;

public class EndpointsManager implements Callback {
    /**
     * Set when a fetch starts and cleared on success or failure; while it is true,
     * getListOfAlternativeEndpoints returns without sending a request.
     */
    public boolean isLoading = false;
    /**
     * Caller callback from the latest fetch, invoked once the URL chain succeeds or runs out.
     */
    public okhttp3.Callback callback;

    /**
     * Eagerly created shared instance; callers using it share one isLoading flag, so only one
     * fetch runs at a time.
     */
    public static EndpointsManager instance = new EndpointsManager();

    public void getListOfAlternativeEndpoints(String url, okhttp3.Callback callback) {

        // A call made while loading returns at once, and its callback is not stored or invoked.
        if (isLoading) return;
        isLoading = true;

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(8000L, TimeUnit.MILLISECONDS);
        OkHttpClient customClient = NetworkClientModule.enableTLS12OnPreLollipop(okHttpBuilder);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Stored before enqueueing because onResponse and onFailure receive only this object and
        // forward results through this field.
        this.callback = callback;
        customClient.newCall(request).enqueue(this);
    }


    public void getOpenVPNSettings(okhttp3.Callback callback) {
        OkHttpClient.Builder customBuilder = new OkHttpClient.Builder();
        customBuilder.connectTimeout(8000L, TimeUnit.MILLISECONDS);
        customBuilder.certificatePinner(CertificatePinnerModule.getCertificatePinner(DataUtil.getBaseIp()))
                .hostnameVerifier(NetworkClientModule.getHostnameVerifier(DataUtil.getBaseUrl(), DataUtil.getBaseIp()));
        OkHttpClient customClient = NetworkClientModule.enableTLS12OnPreLollipop(customBuilder);
        // The regex collapses one or more slashes before "v1" into one, so a base IP ending in "/"
        // gives ".../v1/settings/openvpn" rather than "...//v1/...".
        URI endpoint = URI.create((DataUtil.getBaseIp() + "/v1/settings/openvpn").replaceAll("/+v1", "/v1"));

        Request.Builder newRequest = new Request.Builder()
                .url(endpoint.toString())
                .header("X-Token", AppState.getToken())
                .header("User-Agent", NetworkClientModule.getUserAgent() + NetworkClientModule.HIDE_ME_USER_AGENT_SUFFIX + Util.getVersion(HideMeApplication.getContext()));
        // When the request targets an IP that differs from the base URL, the Host header carries
        // the base URL's authority so the server sees the expected host name.
        if (!DataUtil.getBaseIp().equals(DataUtil.getBaseUrl())) {
            newRequest.addHeader("Host", Uri.parse(DataUtil.getBaseUrl()).getAuthority());
        }
        customClient.newCall(newRequest.build()).enqueue(new OpenVpnSettingsCallback(this, callback));
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // Cleared on every failure so that endpoints from an earlier parse are not left in place.
        EndpointAndConnectivityData.getInstance().endpoints.clear();
        EndpointAndConnectivityData.getInstance().endpointIps.clear();
        isLoading = false;
        if (call.request() == null || call.request().url() == null) {
            if (callback != null) {
                callback.onFailure(call, e);
            }
            return;
        }
        String url = call.request().url().toString();
        // indexOf returns -1 for a URL not in the list, which gives 0 and ends the chain. With
        // three URLs, a failure at index 1 retries index 2, while a failure at index 2 gives 3,
        // which is not below 3, so the caller's onFailure runs.
        int nextIndex = ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.indexOf(url) + 1;
        HideMeLogger.e("Alternative endpoints", "Downloading alternative endpoints " + nextIndex + "/" + ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.size() + " failed");
        if (nextIndex > 0 && nextIndex < ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.size()) {
            // isLoading was reset above, so this call is not blocked by its own guard.
            getListOfAlternativeEndpoints(ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.get(nextIndex), callback);
        } else if (callback != null) {
            callback.onFailure(call, e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The decrypted text is split on dots, and the first three parts are rejoined as a
            // compact JWS; fewer than three parts throws and is handled below.
            String[] responseString = CryptUtil.decryptDns(response.body().string()).split("\\.");
            String input = responseString[0] + "." + responseString[1] + "." + responseString[2];
            // parseClaimsJws throws on a bad signature, so content that fails verification never
            // reaches parseEndpoints.
            PublicKey signingKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(CryptUtil.fromBase64(Constants.ENDPOINTS_SIGNATURE)));
            Claims mapClaims = Jwts.parser().setSigningKey(signingKey).parseClaimsJws(input).getBody();
            String content = new String(Base64.decode(mapClaims.get("content").toString(), Base64.DEFAULT));
            // Validity is judged against the server's Date header rather than device time.
            parseEndpoints(content, response.header("Date"));
            // Runs after parseEndpoints has added the new certificate pins.
            HideMeServiceFactory.resetHttpClient();
            String[] rows = content.split("\\r?\\n");
            if (rows.length == 0) {
                onFailure(call, new IOException());
            } else {
                cacheResponse(content, response);
                HideMeLogger.i("Info", "Downloaded alternative endpoints");
                if (callback != null) callback.onResponse(call, response);
                isLoading = false;
            }
        } catch (Exception e) {
            // Any decryption, signature or parsing exception is wrapped as an IOException and
            // follows the same fallback chain as a network failure.
            isLoading = false;
            onFailure(call, new IOException(e.getMessage()));
        }
    }


    /**
     * Parses rows of "endpoint;ip;pin;validUntil", pins every certificate and keeps the endpoints still valid at the given date.
     */
    public final void parseEndpoints(String content, String date) {

        String[] rows = content.split("\\r?\\n");

        EndpointAndConnectivityData.getInstance().endpoints.clear();
        EndpointAndConnectivityData.getInstance().endpointIps.clear();


        for (int i = 0; i < rows.length; i++) {
            try {
                // The expected row form is "host;ip;pin;yyyy-MM-dd". The pin is added even for
                // expired rows. A row with fewer than four fields throws, is logged and skipped,
                // although its pin is already added if it has three fields.
                String[] params = rows[i].split(";");
                CertificatePinnerModule.addPINS("sha256/" + params[2]);
                // Both lists are appended together, so the same index pairs a host with its IP.
                if (isNewerThan(params[3], date)) {
                    EndpointAndConnectivityData.getInstance().endpoints.add(params[0]);
                    EndpointAndConnectivityData.getInstance().endpointIps.add(params[1]);
                }
            } catch (Exception e) {
                HideMeLogger.e("ALTERNATIVE ENDPOINTS", "Parse error for " + rows[i]);
            }
        }
    }

    public final boolean isNewerThan(String time, String date) {
        DateTime responseTime;
        try {
            // Matches the HTTP Date header format; a null or unparseable date falls back to the
            // current device time.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("EEE, d MMM YYYY HH:mm:ss z");
            responseTime = formatter.parseDateTime(date);
        } catch (Exception e) {
            responseTime = DateTime.now();
        }

        DateTimeFormatter fmt = DateTimeFormat.forPattern("YYYY-MM-dd").withLocale(Locale.getDefault());
        DateTime timeRequest = fmt.parseDateTime(time);
        // The endpoint is kept only if its date is strictly after the response time. A malformed
        // date throws here and is caught by parseEndpoints.
        return timeRequest.isAfter(responseTime);
    }

    public final void cacheResponse(String content, Response response) {
        String request = null;
        if (response.request() != null && response.request().url() != null) {
            request = response.request().url().toString();
        }
        // Saves the text, the Date header and the request URL so that a later cache load can be
        // judged against the original server date.
        DataUtil.saveCombo(content, response.header("Date"), request);
    }

    public void loadEndpointsFromCache() {
        String combo = DataUtil.getComboString();
        String date = DataUtil.getComboDate();
        // If either value is missing, nothing is parsed and the endpoint lists are left unchanged.
        if (combo != null && date != null) parseEndpoints(combo, date);
    }
}
