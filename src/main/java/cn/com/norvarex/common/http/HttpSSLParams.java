/*
 * Builds a TLS socket factory and its X509 trust manager from caller-supplied X.509 certificate
 * streams and an optional BKS client key store. getSslParams reads the trust side first, then the
 * key side, and puts both into one TLS SSLContext. Any failure there is rethrown as an
 * IllegalStateException. Each stream passed in is closed before the method returns, whether or not
 * it could be read. A certificate that fails to parse is logged and skipped.
 */
package cn.com.norvarex.common.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cn.com.norvarex.common.utils.NorvarexLog;

/**
 * SSL set-up for the client: the given certificates are trusted (the system's trust store when
 * none can be read), with an optional client key in a BKS file.
 */
public class HttpSSLParams {

    /**
     * getSslParams either fills both fields or throws, so a returned holder never has just one of
     * them set.
     */
    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslParams(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams params = new SSLParams();
        try {
            X509TrustManager trustManager = trustManager(certificates);
            KeyManager[] keyManagers = keyManagers(bksFile, password);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the context fall back to the
            // provider's defaults for those parts.
            context.init(keyManagers, new TrustManager[]{trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
        } catch (Exception e) {
            throw new IllegalStateException("ssl init failed", e);
        }
        return params;
    }

    private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
        KeyStore keyStore = null;
        // index grows only for certificates that parsed, so aliases have no gaps; for streams [a,
        // null, unreadable, b] the store gets cert0 for a and cert1 for b.
        if (certificates != null) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream in : certificates) {
                if (in == null) {
                    continue;
                }
                try {
                    Certificate cert = factory.generateCertificate(in);
                    if (keyStore == null) {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        // load(null) initialises an empty store; setCertificateEntry fails on a
                        // store that was never loaded.
                        keyStore.load(null);
                    }
                    keyStore.setCertificateEntry("cert" + index++, cert);
                } catch (Exception e) {
                    NorvarexLog.e("read cert error", e);
                } finally {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // With a null key store the factory uses the system's default trust anchors instead of the
        // given certificates.
        tmf.init(keyStore);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // A client key needs both the file and the password; with either missing no key managers
        // are given.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            // getInstance throws when no provider supports the BKS type, and getSslParams then
            // wraps that failure.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } finally {
            try {
                bksFile.close();
            } catch (Exception ignored) {
            }
        }
    }
}
