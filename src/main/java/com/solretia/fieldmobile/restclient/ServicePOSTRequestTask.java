/*
 * Performs one HTTP POST on the calling thread, sending a prepared string as a UTF-8 JSON body and
 * decoding the reply into the requested type with Gson. The constructor fixes the body, the
 * response type and whether the authorization header is added. execute opens the connection from
 * its first argument, applies the shared SSL settings for HTTPS, writes the body and reads the
 * status before choosing how to build the result. The callback is then invoked once with the
 * result and an error text, and the shared ServicesConnectionStatus learns whether the request
 * succeeded.
 */
package com.solretia.fieldmobile.restclient;

import android.util.Log;

import com.google.gson.Gson;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.restclient.security.AuthorizationUtils;
import com.solretia.fieldmobile.restclient.security.SSLContextFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;

class ServicePOSTRequestTask<T> {

    private static String TAG = "ServicePOSTRequestTask";

    /**
     * When false, the request is sent without the header that AuthorizationUtils would add.
     */
    private final boolean mAddAuthorizationHeader;
    private TaskFinishedCallback mCallback;
    private Class<T> mResponseType;
    private String mRequestContent;
    private SSLContext sslContext;

    public ServicePOSTRequestTask(
            String requestContent, TaskFinishedCallback callback, Class<T> responseType,
            boolean addAuthorizationHeader) {
        mCallback = callback;
        mResponseType = responseType;
        mRequestContent = requestContent;
        mAddAuthorizationHeader = addAuthorizationHeader;
        sslContext = SSLContextFactory.getInstance().getSSLContext();
    }

    public void execute(String... urlString) {
        HttpURLConnection urlConnection = null;
        // the callback runs once, after the request, so that its own failure is not reported as the request's
        Object result = null;
        String error_msg_full = null;
        boolean reached = false;

        try {
            final Gson jsonEncoder = new Gson();
            final URL url = new URL(urlString[0]);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(Constants.SOCKET_TIMEOUT);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            if (mAddAuthorizationHeader) {
                AuthorizationUtils.addAuthorizationHeader(urlConnection);
            }

            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(
                        SSLContextFactory.getInstance().getHostnameVerifier());
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
            }

            // Encode the request body as UTF-8
            byte[] outputInBytes = mRequestContent.getBytes("UTF-8");

            // Write it in the output stream
            OutputStream os = urlConnection.getOutputStream();
            // The whole body must be written and the stream closed before getResponseCode, because
            // output can no longer be written once the response is being read.
            os.write(outputInBytes);
            os.flush();
            os.close();

            // Read the response
            int statusCode = urlConnection.getResponseCode();

            Object response;
            // A 400 reply becomes a result object only when the expected type is
            // ActivityServiceResponseObject. For example, a 400 with reason phrase Bad Request
            // yields an object holding 400 and that phrase, and no body is read. For any other
            // type, a 400 falls through to getInputStream, which throws, so the callback gets null
            // and the stack trace.
            if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                && mResponseType == ActivityServiceResponseObject.class) { // TODO remove hardcoded class from mResponseType

                response = new ActivityServiceResponseObject(statusCode,
                        urlConnection.getResponseMessage());
            } else {

                // Then we return type response
                InputStream is = urlConnection.getInputStream();
                StringWriter writer = new StringWriter();
                IOUtils.copy(is, writer, "UTF-8");
                // An empty reply body makes Gson return null, which is still treated as success
                // below.
                response = jsonEncoder.fromJson(writer.toString(), mResponseType);
            }

            // if everything is ok, get the result
            result = response;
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
        // Reachability is updated only when a callback was supplied, and only after that callback
        // has returned.
        if (mCallback != null) {
            mCallback.onFinished(result, error_msg_full);
            ServicesConnectionStatus.getInstance().setServerReachable(reached);
        }
    }
}
