/*
 * Sets up, once at class load, the trust manager and TLS context the clients share. The host name
 * check is HttpsURLConnection's default verifier.
 */
package lib.core.app.network.ssl;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for the clients: the platform's trusted certificates and host name check.
 */
public class SSLFactory {
    public static final X509TrustManager trustManager;
    public static final SSLContext sslContext;
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    static {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The first trust manager is taken and cast to X509TrustManager, which is what the
            // default algorithm returns first.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (Exception e) {
            // A failure here aborts class initialisation, so the first use of SSLFactory throws
            // ExceptionInInitializerError and later uses fail too.
            throw new IllegalStateException(e);
        }
    }
}
