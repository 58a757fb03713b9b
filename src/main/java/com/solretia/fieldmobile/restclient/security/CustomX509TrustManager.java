/*
 * Builds an in-memory key store holding one CA certificate parsed from PEM text. It initialises
 * the platform's default trust manager factory with that store and hands server-chain checks to
 * the resulting X509 trust manager, so a chain passes only if it leads to that CA. Client
 * certificates are always refused, and the accepted issuers are whatever the delegate reports.
 */
package com.solretia.fieldmobile.restclient.security;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the server chains that are signed by the given CA certificate (PEM text) and no other.
 */
public class CustomX509TrustManager implements X509TrustManager {

    private X509TrustManager mCaTrustManager;

    public CustomX509TrustManager(String caCertPem) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The PEM text is read as US-ASCII bytes; text that does not parse as an X.509 certificate
        // makes the constructor throw.
        X509Certificate caCert = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(caCertPem.getBytes(StandardCharsets.US_ASCII)));

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store; a key store must be loaded before
        // setCertificateEntry may be called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", caCert);

        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // If the factory returns several X509TrustManager instances, the last one seen is kept.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                mCaTrustManager = (X509TrustManager) trustManager;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Every client chain is rejected, whatever it contains.
        throw new CertificateException("Unauthorized");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mCaTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mCaTrustManager.getAcceptedIssuers();
    }
}
