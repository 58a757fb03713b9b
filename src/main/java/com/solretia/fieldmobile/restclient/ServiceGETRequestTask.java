/*
 * Performs one authenticated HTTP GET on the calling thread and decodes the JSON body into the
 * requested type with Gson. execute opens a connection from its first argument and, for HTTPS,
 * applies the shared SSLContext and hostname verifier. It adds the authorization header, reads the
 * whole body as UTF-8 and reports the outcome once to the callback. After that, the shared
 * ServicesConnectionStatus is told whether the request succeeded.
 */
package com.solretia.fieldmobile.restclient;

import android.util.Log;

import com.google.gson.Gson;
import com.solretia.fieldmobile.restclient.security.AuthorizationUtils;
import com.solretia.fieldmobile.restclient.security.SSLContextFactory;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;

class ServiceGETRequestTask<T> {

    private static String TAG = "ServiceGETRequestTask";

    private TaskFinishedCallback mCallback;
    private Class<T> mResponseType;
    private SSLContext sslContext;

    public ServiceGETRequestTask(TaskFinishedCallback callback, Class<T> responseType) {
        mCallback = callback;
        mResponseType = responseType;
        // The context is fetched once per task, so every connection made by this instance uses the
        // same socket factory.
        sslContext = SSLContextFactory.getInstance().getSSLContext();
    }

    public void execute(String... params) {
        HttpURLConnection urlConnection = null;
        // the callback runs once, after the request, so that its own failure is not reported as the request's
        Object result = null;
        String error_msg_full = null;
        boolean reached = false;

        try {
            final Gson jsonEncoder = new Gson();
            // Only the first argument is used. Calling execute with none throws inside the try and
            // is reported to the callback as an error.
            final URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();

            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(
                        SSLContextFactory.getInstance().getHostnameVerifier());
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
            }

            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(Constants.SOCKET_TIMEOUT);
            urlConnection.setDoInput(true);

            AuthorizationUtils.addAuthorizationHeader(urlConnection);

            // Then we return type response
            InputStream is = urlConnection.getInputStream();
            StringWriter writer = new StringWriter();
            // For a status of 400 or higher, getInputStream throws, so such responses reach the
            // catch and the callback gets a null result with the stack trace.
            IOUtils.copy(is, writer, "UTF-8");
            // if everything is ok, get the result
            result = jsonEncoder.fromJson(writer.toString(), mResponseType);
            // An empty string, not null, marks success for the callback. On failure it carries the
            // full stack trace text instead.
            error_msg_full = "";
            reached = true;

        } catch (SocketTimeoutException e) {
            error_msg_full = Log.getStackTraceString(e);
            Log.e(TAG, error_msg_full);
        } catch (Exception e) {
            error_msg_full = Log.getStackTraceString(e);
            Log.e(TAG, error_msg_full);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        if (mCallback != null) {
            mCallback.onFinished(result, error_msg_full);
            ServicesConnectionStatus.getInstance().setServerReachable(reached);
        }
    }
}
