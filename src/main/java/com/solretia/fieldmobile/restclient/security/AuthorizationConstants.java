/*
 * Holds the string-resource name that SSLContextFactory resolves by identifier to load the server
 * CA certificate text.
 */
package com.solretia.fieldmobile.restclient.security;

class AuthorizationConstants {
    public static final String SERVER_CERTIFICATE_CA = "mainapp_ca";

}
