/*
 * Builds the OkHttp client that the dependency graph hands out. provideClient passes the injected
 * cache, certificate pinner and logging interceptor to createClient. createClient sets an 8-second
 * connect timeout, turns off automatic retry, adds the pinner and a PinnedHostnameVerifier built
 * from the base IP and base URL, and adds a UserAgentInterceptor ahead of the logging interceptor.
 * It then passes the builder to enableTLS12OnPreLollipop, which changes the TLS setup only on API
 * levels 16 to 21 and always builds the client. getUserAgent computes an ASCII-only copy of the
 * system http.agent property once and caches it in a static field.
 */
package co.taltevio.hide.me.dagger.modules.app;

import android.os.Build;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.utils.BuildUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.TLS12SocketFactory;

import com.google.android.gms.security.ProviderInstaller;

import dagger.Provides;

import java.security.KeyStore;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import unnamed.PinnedHostnameVerifier;
import unnamed.UserAgentInterceptor;

@dagger.Module
public class NetworkClientModule {

    public static final String CLOSE = "Close";
    public static final String HOST = "Host";
    public static final String KEEP_ALIVE = "Keep-Alive";
    public static final String ONLINE = "Online";
    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Computed once, when the class is initialized.
     */
    public static final String HIDE_ME_USER_AGENT_SUFFIX = BuildUtil.getUserAgentSuffix();

    /**
     * Cache for getUserAgent, shared by every instance of the module; null means it has not been
     * computed yet.
     */
    public static String userAgent;

    @Provides
    @Singleton
    public OkHttpClient provideClient(Cache cache, CertificatePinner certificatePinner,
                               HttpLoggingInterceptor loggingInterceptor) {
        // Delegates so that createClient can also be called outside dependency injection.
        return createClient(cache, certificatePinner, loggingInterceptor);
    }

    public final OkHttpClient createClient(Cache cache, CertificatePinner certificatePinner,
                                      HttpLoggingInterceptor loggingInterceptor) {
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request after UserAgentInterceptor has handled it.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(this);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .certificatePinner(certificatePinner)
                .hostnameVerifier(getHostnameVerifier(DataUtil.getBaseIp(), DataUtil.getBaseUrl()))
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(loggingInterceptor);

        // The cache is optional; with a null cache the client is built without HTTP response
        // caching.
        if (cache != null) {
            okBuilder.cache(cache);
        }
        // The client is built inside enableTLS12OnPreLollipop, so callers get a finished client on
        // every API level.
        return enableTLS12OnPreLollipop(okBuilder);
    }

    public static HostnameVerifier getHostnameVerifier(String... domains) {
        return new PinnedHostnameVerifier(domains);
    }

    public static OkHttpClient enableTLS12OnPreLollipop(OkHttpClient.Builder client) {
        // Covers API levels 16 to 21 inclusive: SDK 21 gets the TLS 1.2 setup, while SDK 22 goes
        // straight to client.build().
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                // A failure here, for example on a device without Google Play services, is
                // swallowed so the TLS 1.2 setup below still runs.
                ProviderInstaller.installIfNeeded(HideMeApplication.getContext());
            } catch (Exception | Error ignored) {
            }

            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initializing with a null KeyStore makes the factory use the platform's default
                // trusted certificates.
                trustManagerFactory.init((KeyStore) null);

                final X509TrustManager trustManager =
                        (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                // OkHttp takes the matching trust manager together with the socket factory so that
                // it can clean certificate chains for the pinner.
                client.sslSocketFactory(new TLS12SocketFactory(sslContext.getSocketFactory()), trustManager);

                // OkHttp tries connection specs in list order, so the TLS 1.2-only modern spec
                // comes before the COMPATIBLE_TLS fallback, and CLEARTEXT permits plain http URLs.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception e) {
                HideMeLogger.e("OkHttpTLSCompat", e.getLocalizedMessage());
            } catch (Error e) {
                HideMeLogger.e("OkHttpTLSCompat", e.getLocalizedMessage());
            }
        }

        return client.build();
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = System.getProperty("http.agent");
            // NFD splits an accented letter into a base letter and a combining mark, so "é"
            // becomes "e" plus U+0301 and the regex then keeps only "e"; characters with no ASCII
            // base are removed completely.
            userAgent = Normalizer.normalize(userAgent, Normalizer.Form.NFD);
            userAgent = userAgent.replaceAll("[^\\x00-\\x7F]", "");
        }
        return userAgent;
    }
}
