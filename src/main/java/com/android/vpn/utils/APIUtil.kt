/*
 * Declares the Retrofit route interfaces used by the app's network layer, along with shared path
 * and header constants and a helper that reads a job's Location header. Each interface method maps
 * one HTTP verb and path to a Call, which the caller still has to execute or enqueue. Session
 * tokens travel in the X-Token header unless a route says otherwise. Every route carries a
 * LogRequest label that stays readable at runtime. APIService holds most routes, while
 * ContactSupportService and TVService hold the ticket, FAQ and PIN routes.
 */
package com.android.vpn.utils

import com.android.vpn.models.HostnameIp
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.BandwidthResponse
import com.android.vpn.models.responses.ConfigurationResponse
import com.android.vpn.models.responses.DNSCategory
import com.android.vpn.models.responses.FaqResponse
import com.android.vpn.models.responses.FreePlanResponse
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.models.responses.LoginResponse
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.models.responses.PinResponse
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.models.responses.WireGuardAuthResponse
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.models.wrappers.EmailWrapper
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.models.wrappers.LoginWrapper
import com.android.vpn.models.wrappers.MultihopWrapper
import com.android.vpn.models.wrappers.TicketWrapper
import com.android.vpn.models.wrappers.UserIdentifierWrapper
import com.android.vpn.models.wrappers.WireGuardAuthWrapper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

object APIUtil {
     val RETRY_LIMIT : Int = 5
     val REPEAT_LIMIT : Int = 2

     /**
      * These are const so they can be used inside annotation arguments, as SETTINGS_CHECKOUT and
      * EXTEND_FREE_PLAN_PATH are below. Annotation values must be compile-time constants, so a
      * plain val would not compile there.
      */
     const val SETTINGS_NETWORK = "/v1/settings/network"
     const val SETTINGS_CHECKOUT = "/v1/settings/checkout"

     /**
      * Shared by the POST extendFreeUser and the GET getExtendFreePlan, so both verbs target the
      * same route under the same log label.
      */
     const val EXTEND_FREE_PLAN_PATH = "/v2/user/extend"

     /**
      * Header name for the session token. It is const because the Header annotations on most
      * routes reference it.
      */
     const val TOKEN_HEADER = "X-Token"

    /**
     * Marks a request for logging.
     */
    @Target(AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER)
    /**
     * RUNTIME retention keeps route and showParams visible through reflection on the service
     * method while a request runs; with a shorter retention the labels would not exist at runtime.
     * route is a free-form label, not the URL, and showParams defaults to false.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @MustBeDocumented
    annotation class LogRequest(val route: String, val showParams: Boolean = false)

    /**
     * Every method returns an unexecuted Retrofit Call. The Connection: Close header on many
     * routes asks the server to close the connection after the reply, so those requests don't
     * reuse a kept-alive connection.
     */
    interface APIService {
        @LogRequest(route = "WIREGUARD_AUTH_PATH")
        @Headers("Connection: Close")
        @POST("/v1.0.0/connect")
        fun authWireGuard(@Body request: WireGuardAuthWrapper): Call<WireGuardAuthResponse>

        /**
         * encoded = true inserts the value without percent-encoding, so a multi-segment value such
         * as v1/jobs/42 keeps its slashes and becomes /v1/jobs/42 on the base host.
         */
        @LogRequest(route = "CHECK_JOB_STATUS_PATH")
        @GET("/{path}")
        fun checkJobStatus(@Path(encoded = true, value = "path") jobPath: String): Call<Any>

        /**
         * The caller supplies the whole route through the encoded path, and the identifier wrapper
         * is serialized as the request body by the Retrofit instance's converter.
         */
        @LogRequest(route = "CREATE_USER_PATH")
        @Headers("Connection: Close")
        @POST("/{path}")
        fun createUser(@Path(encoded = true, value = "path") path: String, @Body identifier: UserIdentifierWrapper): Call<Any>

        /**
         * Deletion sends only the token header and no body.
         */
        @LogRequest(route = "MESSAGE_DELETE_ACCOUNT", showParams = true)
        @DELETE("/v2/user")
        @Headers("Connection: Close")
        fun deleteAccount(@Header(TOKEN_HEADER) token: String): Call<Any>

        /**
         * Uses the same encoded-path scheme as checkJobStatus, sent as a DELETE.
         */
        @LogRequest(route = "DELETE_JOB_PATH")
        @DELETE("/{path}")
        fun deleteJob(@Path(encoded = true, value = "path") jobPath: String): Call<Any>

        /**
         * The id value is percent-encoded, unlike the encoded job paths, so it always stays a
         * single path segment.
         */
        @LogRequest(route = "MESSAGE_DELETE_PATH", showParams = true)
        @DELETE("/v1/messages/{id}")
        @Headers("Connection: Close")
        fun deleteMessage(@Header(TOKEN_HEADER) token: String, @Path("id") id: String): Call<Any>

        @LogRequest(route = "ENABLE_DNS_FILTER_PATH")
        @Headers("Connection: Close")
        @POST("/filter")
        fun enableDNSFilter(@Body request: DNSFilterWrapper): Call<Any>

        /**
         * Overrides the Host header per call while the request still goes to the base URL's
         * address. Because the return type is Call<Void>, only the status and headers are usable.
         */
        @LogRequest(route = "ONLINE_PATH")
        @GET("/online")
        fun endpointOnlineCheck(@Header("Host") host: String): Call<Void>

        /**
         * Same path and label as getExtendFreePlan, but sent as a POST carrying only the token
         * header.
         */
        @LogRequest(route = "EXTEND_FREE_PLAN_PATH")
        @Headers("Connection: Close")
        @POST(EXTEND_FREE_PLAN_PATH)
        fun extendFreeUser(@Header(TOKEN_HEADER) token: String): Call<Any>

        @LogRequest(route = "BANDWIDTH_PATH")
        @GET("/v2/user/bandwidth")
        @Headers("Connection: Close")
        fun getBandwidth(@Header(TOKEN_HEADER) token: String): Call<BandwidthResponse>

        @LogRequest(route = "CHECKOUT_PATH")
        @GET(SETTINGS_CHECKOUT)
        fun getCheckoutDetails(): Call<InAppSubscription>

        /**
         * The locale becomes the last path segment, so en gives /v3/configuration/en.
         */
        @LogRequest(route = "CONFIGURATION_PATH")
        @GET("/v3/configuration/{locale}")
        @Headers("Connection: Close")
        fun getConfiguration(@Header(TOKEN_HEADER) token: String, @Path("locale") locale: String): Call<ConfigurationResponse>

        @LogRequest(route = "DNS_CATEGORIES_PATH")
        @GET("/categorization/categories.json")
        @Headers("Connection: Close")
        fun getDNSCategories(): Call<List<DNSCategory>>

        @LogRequest(route = "EXTEND_FREE_PLAN_PATH")
        @GET(EXTEND_FREE_PLAN_PATH)
        @Headers("Connection: Close")
        fun getExtendFreePlan(@Header(TOKEN_HEADER) token: String): Call<FreePlanResponse>

        @LogRequest(route = "FREE_PLAN_PATH")
        @GET("/v2/user/create")
        @Headers("Connection: Close")
        fun getFreePlan(): Call<FreePlanResponse>

        @LogRequest(route = "GEO_IP_PATH")
        @GET("/ip")
        fun getGeoIp(): Call<GeoIpResponse>

        @LogRequest(route = "GEO_IP_VPN_PATH")
        @GET("/geoip")
        fun getGeoIpVPN(): Call<GeoIpResponse>

        @LogRequest(route = "INBOX_PATH")
        @GET("/v1/messages")
        @Headers("Connection: Close")
        fun getInbox(@Header(TOKEN_HEADER) token: String): Call<List<MessageResponse>>

        @LogRequest(route = "LOOKUP_PATH")
        @GET("/v3/network/lookup/{locale}")
        @Headers("Connection: Close")
        fun getLookup(@Header(TOKEN_HEADER) token: String, @Path("locale") locale: String): Call<List<VpnServer>>

        @LogRequest(route = "MESSAGE_DETAILS_PATH", showParams = true)
        @GET("/v1/messages/{id}/{locale}")
        @Headers("Connection: Close")
        fun getMessageDetails(@Header(TOKEN_HEADER) token: String, @Path("id") id: String, @Path("locale") locale: String): Call<MessageResponse>

        /**
         * token is nullable, and Retrofit omits a Header whose value is null, so this route can
         * also be called without a session.
         */
        @LogRequest(route = "NETWORK_PATH", showParams = true)
        @GET("/{path}")
        @Headers("Connection: Close")
        fun getNetwork(@Path(encoded = true, value = "path") path: String, @Header(TOKEN_HEADER) token: String?): Call<List<VpnServer>>

        /**
         * Each argument becomes a query parameter. For example, q=vpn, segment=a, partner=b and
         * format=json yields /suggestions?q=vpn&segment=a&partner=b&format=json.
         */
        @LogRequest(route = "GEO_IP_VPN_PATH")
        @GET("/suggestions")
        fun getSuggestions(@Query("q") query: String, @Query("segment") segment: String, @Query("partner") partner: String, @Query("format") format: String): Call<List<Any>>

        @LogRequest(route = "USER_INFO_PATH")
        @GET("/v2/user")
        @Headers("Connection: Close")
        fun getUser(@Header(TOKEN_HEADER) token: String): Call<UserResponse>

        @LogRequest(route = "USER_MAIL_PATH")
        @GET("/v1/user/email")
        @Headers("Connection: Close")
        fun getUserMail(@Header(TOKEN_HEADER) token: String): Call<EmailWrapper>

        /**
         * Takes the same body type as authWireGuard, but the reply is read as a String, so the
         * Retrofit instance needs a converter able to produce a String.
         */
        @LogRequest(route = "WIREGUARD_TOKEN_PATH")
        @Headers("Connection: Close")
        @POST("/v1.0.0/accessToken")
        fun getWireGuardToken(@Body request: WireGuardAuthWrapper): Call<String>

        /**
         * Authenticates with an X-Auth header instead of X-Token, alongside the LoginWrapper body.
         */
        @LogRequest(route = "LOGIN_PATH")
        @Headers("Connection: Close")
        @POST("/v1/login")
        fun login(@Header("X-Auth") auth: String, @Body wrapper: LoginWrapper): Call<LoginResponse>

        @LogRequest(route = "LOGOUT_PATH")
        @GET("/v1/user/logout")
        @Headers("Connection: Close")
        fun logout(@Header(TOKEN_HEADER) token: String): Call<Any>

        @LogRequest(route = "WIREGUARD_LOGOUT_PATH")
        @Headers("Connection: Close")
        @POST("/v1.0.0/disconnect")
        fun logoutWireGuard(@Body request: WireGuardAuthWrapper): Call<Void>

        @LogRequest(route = "MESSAGE_OPENED_PATH", showParams = true)
        @Headers("Connection: Close")
        @PUT("/v1/messages/{id}/opened")
        fun markMessageOpened(@Header(TOKEN_HEADER) token: String, @Path("id") id: String): Call<Any>

        @LogRequest(route = "MESSAGE_PUT_PATH", showParams = true)
        @Headers("Connection: Close")
        @PUT("/v1/messages/{id}")
        fun markMessageRead(@Header(TOKEN_HEADER) token: String, @Path("id") id: String): Call<Any>

        @LogRequest(route = "MIGRATE_USER", showParams = true)
        @Headers("Connection: Close")
        @POST("/v2/user/migrate/{language}")
        fun migrateUser(@Header(TOKEN_HEADER) token: String, @Path("language") language: String): Call<Any>

        @LogRequest(route = "NO_PATH")
        @GET(".")
        @Headers("Content-Type: text/plain")
        fun noPath(): Call<String>

        @LogRequest(route = "REDIRECT_MULTIHOP_PATH")
        @Headers("Connection: Close")
        @POST("/redirect")
        fun redirectMultihop(@Body request: MultihopWrapper): Call<Any>

        /**
         * Sends the current token plus a string map body, and expects a flat string-to-string map
         * back.
         */
        @LogRequest(route = "REFRESH_TOKEN_PATH")
        @Headers("Connection: Close")
        @POST("/v1/access-token/refresh")
        fun refreshToken(@Header(TOKEN_HEADER) token: String, @Body params: HashMap<String, String>): Call<Map<String, String>>

        /**
         * Without encoded = true the value is percent-encoded, so slashes or other reserved
         * characters stay inside the single {url} segment.
         */
        @LogRequest(route = "RESOLVE_URL_PATH", showParams = true)
        @GET("/v2/network/resolve/{url}")
        @Headers("Connection: Close")
        fun resolveUrlIP(@Path("url") path: String): Call<HostnameIp>

        /**
         * Unlike submitPurchase, this route sends no token header, so the map body is the only
         * request data.
         */
        @LogRequest(route = "RESTORE_PATH")
        @Headers("Connection: Close")
        @POST("/v2/purchase/restore")
        fun restorePurchase(@Body purchase: HashMap<String, Any>): Call<Any>

        @LogRequest(route = "SET_CREDENTIALS", showParams = true)
        @Headers("Connection: Close")
        @POST("/v2/user/credentials")
        fun setCredentials(@Header(TOKEN_HEADER) token: String, @Body params: HashMap<String, String>): Call<Any>

        @LogRequest(route = "PURCHASE_PATH")
        @Headers("Connection: Close")
        @POST("/v2/user/purchase")
        fun submitPurchase(@Header(TOKEN_HEADER) token: String, @Body purchase: HashMap<String, Any>): Call<Any>

        @LogRequest(route = "TOKEN_LOGIN_PATH")
        @Headers("Connection: Close")
        @POST("/v1/login/token")
        fun tokenLogin(@Body params: HashMap<String, String>): Call<LoginResponse>

        @LogRequest(route = "UPDATE_APK")
        @GET("/v1/update/apk")
        fun updateApk(): Call<Any>
    }

    /**
     * This interface has a single ticket route, resolved against whatever base URL its Retrofit
     * instance is built with.
     */
    interface ContactSupportService {
        @LogRequest(route = "SUPPORT_TICKET_PATH")
        @Headers("Connection: Close")
        @POST("/api/v1/support/ticket")
        fun sendTicket(@Body ticketBody: TicketWrapper): Call<Any>
    }

    /**
     * getPin and getToken both post a string map and parse the reply as PinResponse, while getFaq
     * picks the FAQ file by language path segment.
     */
    interface TVService {
        @LogRequest(route = "GET_FAQ_PATH")
        @GET("/{lang}/software/android/faq.json")
        @Headers("Connection: Close")
        fun getFaq(@Path("lang") language: String): Call<List<FaqResponse>>

        @LogRequest(route = "GET_PIN_PATH")
        @Headers("Connection: Close")
        @POST("/api/public/tv/request")
        fun getPin(@Body params: HashMap<String, String>): Call<PinResponse>

        @LogRequest(route = "GET_TOKEN_PATH")
        @Headers("Connection: Close")
        @POST("/api/public/tv/check")
        fun getToken(@Body params: HashMap<String, String>): Call<PinResponse>
    }

    /**
     * Logs the response, then scans the header names for location, ignoring case, and returns that
     * header's value, or null when none exists. OkHttp's headers()[name] lookup is itself
     * case-insensitive and yields the last value if the header repeats. For example, a reply with
     * Location: /v1/jobs/7 returns /v1/jobs/7.
     */
    fun getJobLocation(response: Response<Any>) : String? {
        LogUtil.d("getJobLocation $response")
        for (header in response.headers().names())
            if (header.equals("location", ignoreCase = true))
                return response.headers()[header]
        return null
    }
}
