/*
 * Builds a CustomX509TrustManager from the PEM text of a CA kept among the test resources under
 * /certs. It then checks that one server certificate passes checkServerTrusted and another fails
 * with CertificateException.
 */
package com.solretia.fieldmobile.restclient.security;

import static org.junit.Assert.assertThrows;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import org.junit.Test;

public class CustomX509TrustManagerTest {

    private static InputStream open(String name) {
        return CustomX509TrustManagerTest.class.getResourceAsStream("/certs/" + name);
    }

    private static X509Certificate cert(String name) throws Exception {
        // Parses one certificate from the named resource with the standard X.509
        // CertificateFactory.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(open(name));
    }

    @Test
    public void trustsChainSignedByItsCaAndRefusesAnother() throws Exception {
        // The \A delimiter makes next() return the whole stream as one string, the full PEM text
        // of the CA.
        String caPem = new Scanner(open("ca.pem"), StandardCharsets.US_ASCII.name()).useDelimiter("\\A").next();
        CustomX509TrustManager trustManager = new CustomX509TrustManager(caPem);

        trustManager.checkServerTrusted(new X509Certificate[]{cert("server.pem")}, "RSA");
        assertThrows(CertificateException.class,
                () -> trustManager.checkServerTrusted(new X509Certificate[]{cert("other.pem")}, "RSA"));
    }
}
