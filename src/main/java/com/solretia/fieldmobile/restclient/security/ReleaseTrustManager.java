/*
 * X509 trust manager that accepts a server chain only when one of its certificates has an expected
 * issuer and a subject naming a trusted host. It rejects every client chain. An issuer is expected
 * if it equals the issuer of the certificate given at construction or a fixed root CA name.
 */
package com.solretia.fieldmobile.restclient.security;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class ReleaseTrustManager implements X509TrustManager {
    private X509Certificate mMyClientCertificate;
    private String[] mTrustedHostNames;

    public ReleaseTrustManager(X509Certificate myClientCertificate, String[] trustedHostNames) {
        mMyClientCertificate = myClientCertificate;
        mTrustedHostNames = trustedHostNames;

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        throw new CertificateException("Unauthorized");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        boolean isValid = false;

        // A null or empty chain leaves isValid false and ends in the exception below.
        if (x509Certificates != null) {

            for (X509Certificate x509cert : x509Certificates){
                // Validity dates are checked on each certificate examined up to the first match.
                // An expired earlier certificate therefore throws even when a later one would
                // pass, and certificates after the match are never checked.
                x509cert.checkValidity();

                if (checkIssuer(x509cert) && checkSubject(x509cert)){
                    isValid = true;
                    break;
                }
            }
        }

        if (!isValid){
            throw new CertificateException("Unauthorized");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    private boolean checkIssuer(X509Certificate x509cert) {
        return x509cert.getIssuerX500Principal().equals(mMyClientCertificate.getIssuerX500Principal()) ||
               x509cert.getIssuerX500Principal().getName().equals("CN=FieldMobile ACC Root CA");
    }

    private boolean checkSubject(X509Certificate x509cert) {
        boolean isValid = false;

        for (String trustedHostName : mTrustedHostNames){
            // getName returns the whole RFC 2253 name, so the subject must be exactly CN=<host>; a
            // subject such as "CN=h,O=x" fails even when h is trusted.
            if (x509cert.getSubjectX500Principal().getName().equalsIgnoreCase("CN=" + trustedHostName)){
                isValid = true;
                break;
            }
        }

        return isValid;
    }
}
