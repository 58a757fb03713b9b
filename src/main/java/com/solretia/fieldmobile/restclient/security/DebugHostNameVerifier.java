/*
 * Host-name verifier that accepts every host name; SSLContextFactory picks it when the build is
 * debuggable.
 */
package com.solretia.fieldmobile.restclient.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DebugHostNameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
