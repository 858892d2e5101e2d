/*
 * Holds the Retrofit definitions for the app's backend and support APIs, plus a factory that turns
 * an interface into a client for a given base URL. getJobLocation reads a job location from a
 * response. Callers pass their own OkHttpClient and converter, so timeouts and body formats are
 * set outside this class. Most authenticated calls send the session token in the X-Token header.
 * Job endpoints take a path that callers supply whole.
 */
package co.taltevio.hide.me.utils;

import co.taltevio.hide.me.models.HostnameIp;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.models.responses.BandwidthResponse;
import co.taltevio.hide.me.models.responses.ConfigurationResponse;
import co.taltevio.hide.me.models.responses.GeoIpResponse;
import co.taltevio.hide.me.models.responses.LoginResponse;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.models.wrappers.EmailWrapper;
import co.taltevio.hide.me.models.wrappers.JobStatusWrapper;
import co.taltevio.hide.me.models.wrappers.LoginWrapper;
import co.taltevio.hide.me.models.wrappers.TicketWrapper;
import co.taltevio.hide.me.models.wrappers.UserIdentifierWrapper;
import co.taltevio.hide.me.models.wrappers.UsernameWrapper;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiUtil {

    public static final int RETRY_LIMIT = 5;
    public static final int REPEAT_LIMIT = 2;

    /**
     * The header name used by every token-carrying endpoint below.
     */
    public static final String TOKEN_HEADER = "X-Token";
    public static final String SETTINGS_OPENVPN = "/v1/settings/openvpn";

    /**
     * Builds a new Retrofit instance on every call. Retrofit requires the base URL to end with a
     * slash. Paths below that begin with a slash resolve from the host root, replacing any path in
     * endPoint.
     */
    public static <T> T createService(final Class<T> serviceClass, final OkHttpClient okHttpClient, Converter.Factory converter, String endPoint) {
        LogUtil.d("createService " + serviceClass + " with endPoint " + endPoint);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(converter)
                .client(okHttpClient)
                .baseUrl(endPoint)
                .build();
        return retrofit.create(serviceClass);
    }


    public interface HideMeService {

        /**
         * "." resolves to the base URL itself, so this fetches endPoint as plain text.
         */
        @GET(".")
        @Headers("Content-Type: text/plain")
        Call<String> noPath();

        /**
         * For purposes of checking if endpoint is reachable
         *
         * @param host place which will be checked
         */
        @GET("/online")
        Call<Void> endpointOnlineCheck(@Header("Host") String host);


        /**
         * encoded = true inserts the id without escaping, so a value such as v1/job/7 keeps its
         * slashes and the request goes to /v1/job/7.
         */
        @GET("/{path}")
        Call<JobStatusWrapper> checkJobStatus(@Path(value = "path", encoded = true) String id);


        /**
         * Takes the same unescaped path form as checkJobStatus.
         */
        @DELETE("/{path}")
        Call<Object> deleteJob(@Path(value = "path", encoded = true) String id);


        /**
         * Gets all available VPN servers
         */
        @GET("/{path}")
        @Headers("Connection: Close")
        Call<List<VpnServer>> getNetwork(@Path(value = "path", encoded = true) String path, @Header(TOKEN_HEADER) String xToken);

        /**
         * The locale fills the last path segment and is escaped, so en gives
         * /v3/network/lookup/en.
         */
        @GET("/v3/network/lookup/{locale}")
        @Headers("Connection: Close")
        Call<List<VpnServer>> getLookup(@Header(TOKEN_HEADER) String xToken, @Path("locale") String locale);


        @GET("/v1/user/logout")
        @Headers("Connection: Close")
        Call<Object> logout(@Header(TOKEN_HEADER) String xToken);

        @HTTP(method = "DELETE", path = "/v1/connection", hasBody = true)
        @Headers("Connection: Close")
        Call<Object> deleteLastConnection(@Header(TOKEN_HEADER) String xToken, @Body UsernameWrapper username);


        /**
         * Sends the username as a query parameter instead, for example
         * /v1/connection?username=value.
         */
        @DELETE("/v1/connection")
        @Headers("Connection: Close")
        Call<String> deleteLastConnection(@Header(TOKEN_HEADER) String xToken, @Query("username") String username);


        @GET("/ip")
        Call<GeoIpResponse> getGeoIp();


        @Headers("Connection: Close")
        @POST("/v1/purchase/restore")
        Call<Object> restorePurchase(@Body SubscriptionUtil.Purchase data);


        @Headers("Connection: Close")
        @POST("/v1/user/purchase")
        Call<Object> submitPurchase(@Header(TOKEN_HEADER) String xToken, @Body SubscriptionUtil.Purchase data);


        @GET("/v2/user")
        @Headers("Connection: Close")
        Call<UserResponse> getUser(@Header(TOKEN_HEADER) String xToken);


        @GET("/v2/user/bandwidth")
        @Headers("Connection: Close")
        Call<BandwidthResponse> getBandwidth(@Header(TOKEN_HEADER) String xToken);


        @GET("/v2/configuration/{locale}")
        @Headers("Connection: Close")
        Call<ConfigurationResponse> getConfiguration(@Header(TOKEN_HEADER) String xToken, @Path("locale") String locale);


        @GET("/v1/user/email")
        @Headers("Connection: Close")
        Call<EmailWrapper> getUserMail(@Header(TOKEN_HEADER) String xToken);


        @POST("/v1/user")
        @Headers("Connection: Close")
        Call<Object> createUser(@Body UserIdentifierWrapper identifier);


        /**
         * Sends an X-Auth header value together with the body wrapper. The reply is parsed as
         * LoginResponse.
         */
        @POST("/v1/login")
        @Headers("Connection: Close")
        Call<LoginResponse> login(@Header("X-Auth") String authorization, @Body LoginWrapper loginWrapper);

        /**
         * encoded is not set, so the url value is escaped and its slashes cannot add path
         * segments.
         */
        @GET("/v2/network/resolve/{url}")
        @Headers("Connection: Close")
        Call<HostnameIp> resolveUrlIP(@Path("url") String url);

    }


    public interface ContactSupportService {

        /**
         * Kept in its own interface so createService can build it against its own base URL.
         */
        @POST("/api/v1/support/ticket")
        @Headers("Connection: Close")
        Call<Object> sendTicket(@Body TicketWrapper ticketWrapper);
    }

    /**
     * Scans header names case-insensitively and returns the value of the first Location header, or
     * null when the response has none.
     */
    public static String getJobLocation(final Response response) {
        LogUtil.d("getJobLocation " + response);
        for (final String headerName : response.headers().names()) {
            if ("location".equalsIgnoreCase(headerName)) {
                return response.headers().get(headerName);
            }
        }
        return null;
    }

}
