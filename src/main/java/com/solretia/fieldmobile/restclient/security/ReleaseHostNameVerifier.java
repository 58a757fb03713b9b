/*
 * Host-name verifier for non-debuggable builds that accepts a host only when it matches one of the
 * configured trusted names.
 */
package com.solretia.fieldmobile.restclient.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class ReleaseHostNameVerifier implements HostnameVerifier {
    private String[] mTrustedHostNames;

    public ReleaseHostNameVerifier(String[] trustedHostNames) {
        mTrustedHostNames = trustedHostNames;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean result = false;

        // A null host name is rejected. Otherwise the match is exact but ignores case, so
        // "Api.Host" passes for "api.host" while a subdomain of it does not.
        if (hostname != null){
            for (String name : mTrustedHostNames){
                if (hostname.equalsIgnoreCase(name)){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
