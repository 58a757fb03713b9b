/*
 * Process-wide holder of a TLS context and a host-name verifier that callers read after setup.
 * makeContext must run first, which AuthorizationUtils.loadCertificates does; until then both
 * getters return null. Setup picks the verifier by build type. It then builds a TLS SSLContext
 * whose trust manager receives the CA certificate text read from a string resource.
 */
package com.solretia.fieldmobile.restclient.security;

import android.content.Context;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SSLContextFactory {

    private static SSLContextFactory theInstance = null;

    private SSLContext mSSLContext;
    private HostnameVerifier mHostnameVerifier;

    private SSLContextFactory() {
    }

    public static SSLContextFactory getInstance() {
        if (theInstance == null) {
            theInstance = new SSLContextFactory();
        }
        return theInstance;
    }

    /**
     * The verifier is replaced before the context is built, so if building the context throws, the
     * new verifier is already in place.
     */
    public void makeContext(Context mainAppContext, String[] trustedHostNames, boolean isDebuggable) throws Exception {
        mHostnameVerifier = getHostnameVerifier(isDebuggable, trustedHostNames);
        mSSLContext = createSSLContext(mainAppContext);
    }

    public SSLContext getSSLContext() {
        return mSSLContext;
    }

    public HostnameVerifier getHostnameVerifier() {
        return mHostnameVerifier;
    }

    private HostnameVerifier getHostnameVerifier(boolean isDebuggable, String[] trustedHostNames) {
        return (isDebuggable) ? new DebugHostNameVerifier() :
               new ReleaseHostNameVerifier(trustedHostNames);
    }

    private SSLContext createSSLContext(Context context) throws Exception {
        mSSLContext = SSLContext.getInstance("TLS");

        String caCert = getStringFromResources(context, AuthorizationConstants.SERVER_CERTIFICATE_CA);

        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider use its default source.
        mSSLContext.init(null, new TrustManager[]{new CustomX509TrustManager(caCert)}, null);
        return mSSLContext;
    }

    private static String getStringFromResources(Context context, String name) {
        // Resolves the resource id from its name at runtime. If no string has that name, the id is
        // 0 and getString throws Resources.NotFoundException, which propagates out of makeContext
        // to its caller.
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
