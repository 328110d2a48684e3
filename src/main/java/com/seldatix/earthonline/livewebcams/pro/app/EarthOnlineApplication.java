/*
 * Holds the process-wide application object and the single HTTP client the app shares. The
 * constructor records the instance and builds the client, so getInstance and getHttpClient give
 * usable values once the platform has created the application. The client pools connections across
 * threads, speaks HTTP on port 80 and TLS on port 443 through ContextSocketFactory, trims idle
 * connections on low memory and shuts the pool down on terminate. getAndroidIdHash turns the
 * device's Android ID into a SHA-1 hex string.
 */
package com.seldatix.earthonline.livewebcams.pro.app;

import android.app.Application;
import android.provider.Settings;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class EarthOnlineApplication extends Application {
    private static EarthOnlineApplication instance;
    private final HttpClient httpClient;

    public EarthOnlineApplication() {
        // Set before the client is built; getInstance returns null until the platform has
        // constructed this object.
        instance = this;
        httpClient = createHttpClient();
    }

    public static EarthOnlineApplication getInstance() {
        return instance;
    }

    /**
     * Reads ANDROID_ID through the application's content resolver, so the instance must already
     * exist. The digest is printed as a positive BigInteger in base 16, which drops leading zeros:
     * a digest starting with byte 0x0f gives text starting with "f", so the result can be shorter
     * than 40 characters. If SHA-1 is unavailable, the exception's name is returned as the id.
     */
    public static String getAndroidIdHash() {
        String id = "NoSuchAlgorithmException";
        try {
            String androidId = Settings.Secure.getString(
                    EarthOnlineApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            byte[] sha1hash = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes());
            id = new BigInteger(1, sha1hash).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return id;
    }

    private HttpClient createHttpClient() {
        final BasicHttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setUserAgent(httpParams, System.getProperty("http.agent"));
        System.out.println("http.agent '" + System.getProperty("http.agent") + "'");
        // Connecting may take up to 6 s and each read may wait up to 12 s; with stale checking
        // off, a pooled connection is not probed before reuse.
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
        HttpConnectionParams.setSoTimeout(httpParams, 12000);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        // Register standard protocols.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // If the TLS factory cannot be built, no https scheme is registered and the client has no
        // socket factory for https URLs.
        final SSLSocketFactory sslSocketFactory = createSslSocketFactory();
        if (sslSocketFactory != null) {
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        }

        // The thread-safe manager lets several threads share this one client.
        final ClientConnectionManager manager =
            new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        return new DefaultHttpClient(manager, httpParams);
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory;
        try {
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            sslSocketFactory = new ContextSocketFactory(sc);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            sslSocketFactory = null;
        }
        return sslSocketFactory;
    }

    private void shutdownConnections() {
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override public void onLowMemory() {
        // Idle pooled connections are closed when memory runs low; the client stays usable.
        httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
        super.onLowMemory();
    }

    @Override public void onTerminate() {
        shutdownConnections();
        super.onTerminate();
    }

    /**
     * Sockets come from the given SSLContext. Only the createSocket methods are replaced; a layered
     * socket is checked against the host with the parent's hostname verifier.
     */
    private static class ContextSocketFactory extends SSLSocketFactory {
        private final SSLContext sslContext;

        ContextSocketFactory(SSLContext sslContext)
                throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            // The null keystore goes only to the parent constructor; the sockets themselves come
            // from sslContext through the overrides below.
            super((KeyStore) null);
            this.sslContext = sslContext;
        }

        @Override public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
    }
}
