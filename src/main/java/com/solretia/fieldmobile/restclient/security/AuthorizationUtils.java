/*
 * Adds HTTP Basic credentials to outgoing connections and sets up the TLS context. The header is
 * built from the UserAuthorizationData held by RestClientPreferences, so credentials must be
 * stored before any request is prepared. loadCertificates fills the SSLContextFactory singleton
 * that TLS connections read from later.
 */
package com.solretia.fieldmobile.restclient.security;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.solretia.fieldmobile.restclient.RestClientPreferences;
import com.solretia.fieldmobile.restclient.model.UserAuthorizationData;

import java.net.HttpURLConnection;

public class AuthorizationUtils {
    private static final String TAG = "AuthorizationUtils";

    /**
     * Must run before the connection connects, because HttpURLConnection refuses new request
     * properties once connected.
     */
    public static void addAuthorizationHeader(HttpURLConnection urlConnection) {
        UserAuthorizationData authorizationData = RestClientPreferences.getInstance().getAuthorizationData();

        // With no stored credentials the request is aborted with an unchecked exception instead of
        // going out without authentication.
        if (authorizationData == null){
            throw new RuntimeException("Could not retrieve authorizationd data");
        }

        String authorizationValue = encodeCredentialsForBasicAuthorization(authorizationData);
        urlConnection.setRequestProperty("Authorization", authorizationValue);
    }

    private static String encodeCredentialsForBasicAuthorization(UserAuthorizationData authorizationData) {
        // Username and company are joined with '@' ahead of the usual user:password form, so
        // username u, company c and password p give "u@c:p" before encoding; NO_WRAP keeps the
        // Base64 text on one line, as a header value requires.
        final String userAndPassword = authorizationData.getUsername() + "@" + authorizationData.getCompany() + ":" + authorizationData.getPassword();
        return "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
    }

    public static void loadCertificates(Context mainAppContext, String[] trustedHostNames, boolean isDebuggable) {
        try {
            SSLContextFactory.getInstance().makeContext(mainAppContext, trustedHostNames, isDebuggable);
        } catch (Exception e) {
            Log.e(TAG, "Could not load certificates", e);
        }
    }
}
