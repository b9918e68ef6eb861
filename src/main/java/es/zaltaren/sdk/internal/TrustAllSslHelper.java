/*
 * Builds, once per class load, an SSL context backed by the platform's default X509 trust manager.
 * applyTrustAll puts that context and the default hostname verifier on a copy of an OkHttpClient.
 * The static fields must initialize in source order: the trust managers first, then the context,
 * then its socket factory. Any setup failure is rethrown unchecked, so the class fails to load.
 */
package es.zaltaren.sdk.internal;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TrustAllSslHelper {

    public static final TrustManager[] trustManagers = defaultTrustManagers();

    /**
     * A null KeyStore makes the factory use the system's default trust store. Only the first X509
     * manager is kept, because OkHttp's sslSocketFactory takes exactly one X509TrustManager.
     */
    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return new TrustManager[]{manager};
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    public static final SSLContext sslContext;
    static {
        // The context is initialized with no key managers, so it presents no client certificate,
        // and with the default trust manager found above.
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This must follow the static block, because sslContext is assigned there.
     */
    public static final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

    public static OkHttpClient applyTrustAll(OkHttpClient okHttpClient) {
        // newBuilder copies the client's settings, so the passed client is not changed. The result
        // shares that client's connection pool and dispatcher.
        OkHttpClient.Builder newBuilder = okHttpClient.newBuilder();

        // The cast holds because defaultTrustManagers returns an array holding a single
        // X509TrustManager.
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sslSocketFactory, "sslSocketFactory");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        // The builder rebuilds the certificate chain cleaner from the same trust manager, so both
        // stay consistent.
        newBuilder.sslSocketFactory(sslSocketFactory, trustManager);

        // Default host name verification
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // This replaces any custom verifier on the passed client with the one HttpsURLConnection
        // reports as default at call time.
        newBuilder.hostnameVerifier(hostnameVerifier);

        return newBuilder.build();
    }
}
