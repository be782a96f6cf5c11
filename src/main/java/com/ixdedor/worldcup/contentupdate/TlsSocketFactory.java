/*
 * Supplies TLS sockets for the HttpClient's https scheme from its own SSLContext rather than the
 * parent factory's. The constructor builds that context from key and trust managers over the given
 * key store; getInstance passes null, which makes the TrustManagerFactory use the platform's
 * default trusted certificates. On API 21 and later both createSocket overrides narrow each
 * socket's enabled cipher suites to those in cipherSuites that the socket supports, and the
 * layered override also runs the hostname verifier.
 */
package com.ixdedor.worldcup.contentupdate;

import android.os.Build;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Initialised in the constructor; both createSocket overrides take their sockets from this
     * context.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    // Cipher suites enabled on sockets from API 21 on, those of them that the socket supports
    private static final String[] cipherSuites = new String[] {
                    "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                    "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
                    "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
                    "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                    "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
                    "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
                    "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
                    "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
                    "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
                    "TLS_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_RSA_WITH_AES_256_GCM_SHA384",
                    "TLS_RSA_WITH_AES_128_CBC_SHA",
                    "TLS_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_EMPTY_RENEGOTIATION_INFO_SCSV",
        };

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        
        KeyManagerFactory keyFactory = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm());
        // The key managers come from the same store with no password.
        keyFactory.init(truststore, null);
        KeyManager[] kms = keyFactory.getKeyManagers();
        
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        
        // A null SecureRandom makes the context use its default randomness source.
        sslContext.init(kms, tmf.getTrustManagers(), null);
    }

    public static TlsSocketFactory getInstance() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        return new TlsSocketFactory(null);
    }

    @Override
    public Socket createSocket() throws IOException{
        // Returns an unconnected socket; connecting it is left to the caller.
        SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            socket.setEnabledCipherSuites(supported(socket));
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket to host:port in TLS; autoClose decides whether closing
        // the TLS socket also closes the underlying one.
        SSLSocket s = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setEnabledCipherSuites(supported(s));
        }
        // The verifier throws an IOException when the certificate does not match host, so no
        // socket is returned for a mismatched host.
        getHostnameVerifier().verify(host, s);
        return s;
    }

    /**
     * Keeps cipherSuites' order and drops each suite the socket does not list as supported, e.g.
     * if only the two TLS_RSA_WITH_AES_*_CBC_SHA entries are supported, exactly those two are
     * enabled.
     */
    private static String[] supported(SSLSocket socket) {
        java.util.List<String> available = java.util.Arrays.asList(socket.getSupportedCipherSuites());
        java.util.List<String> enabled = new java.util.ArrayList<String>();
        for (String suite : cipherSuites) {
            if (available.contains(suite)) {
                enabled.add(suite);
            }
        }
        return enabled.toArray(new String[0]);
    }
}
