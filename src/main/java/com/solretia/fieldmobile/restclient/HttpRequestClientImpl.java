/*
 * Runs a single blocking HTTP GET or POST described by a request model and wraps the outcome in a
 * response model. The URL template and its parameters are resolved through
 * AbstractServiceClient.getFinalURL with encoding on. The connection then gets the shared timeouts
 * and the authorization header, plus the socket factory and hostname verifier from
 * SSLContextFactory when it is HTTPS. Status 200 or 204 gives a model holding the body text, any
 * other status gives the code and reason phrase, and any exception gives code 500 with the
 * exception message.
 */
package com.solretia.fieldmobile.restclient;

import android.util.Log;

import com.solretia.fieldmobile.domain.httprequests.GetResponseModel;
import com.solretia.fieldmobile.domain.httprequests.PostRequestModel;
import com.solretia.fieldmobile.domain.httprequests.PostResponseModel;
import com.solretia.fieldmobile.domain.httprequests.RequestModel;
import com.solretia.fieldmobile.restclient.model.client.HttpRequestClientInterface;
import com.solretia.fieldmobile.restclient.security.AuthorizationUtils;
import com.solretia.fieldmobile.restclient.security.SSLContextFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;

public class HttpRequestClientImpl implements HttpRequestClientInterface {
	private static final String TAG = "HttpRequestClientImpl";
	/**
	 * Fetched once per client instance from the SSLContextFactory singleton and reused for every
	 * HTTPS connection this instance opens.
	 */
	private SSLContext sslContext = SSLContextFactory.getInstance().getSSLContext();

	@Override
	public GetResponseModel executeGetRequest(RequestModel requestModel) {
		HttpURLConnection httpURLConnection = null;
		GetResponseModel requestResult = null;
		try {
			String finalUrlAddr = AbstractServiceClient.getFinalURL(requestModel.getUrl(),
					requestModel.getUrlParams(), true);
			URL url = new URL(finalUrlAddr);
			// openConnection does not connect yet, so the TLS and timeout settings below still
			// take effect.
			httpURLConnection = (HttpURLConnection) url.openConnection();

			if(httpURLConnection instanceof HttpsURLConnection) {
				((HttpsURLConnection) httpURLConnection).setHostnameVerifier(SSLContextFactory.getInstance()
						.getHostnameVerifier());
				((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslContext.getSocketFactory());
			}
			httpURLConnection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
			httpURLConnection.setReadTimeout(Constants.SOCKET_TIMEOUT);
			AuthorizationUtils.addAuthorizationHeader(httpURLConnection);
			// getResponseCode opens the connection and sends the request, so every setting has to
			// be applied before this line.
			int statusCode = httpURLConnection.getResponseCode();

			// 204 also takes this path, and its empty body gives an empty responseContent.
			if(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
				InputStream inputStream = httpURLConnection.getInputStream();
				StringWriter writer = new StringWriter();
				IOUtils.copy(inputStream, writer, "UTF-8");
				String responseContent = writer.toString();
				requestResult = new GetResponseModel(responseContent);
			} else {
				// Returns the same status already held in statusCode. If getResponseMessage is
				// null, "Unknown" is stored instead.
				int statusErrorCode = httpURLConnection.getResponseCode();
				String message = httpURLConnection.getResponseMessage() == null ? "Unknown" : httpURLConnection.getResponseMessage();
				requestResult = new GetResponseModel(statusErrorCode, message);
			}

		} catch (Exception e) {
			// Malformed URLs, timeouts and I/O errors all end up here as code 500, so the code
			// alone cannot tell them apart from a real server 500.
			Log.e(TAG, "Could not execute request", e);
			requestResult = new GetResponseModel(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
		} finally {
			// Null only when the failure happened before openConnection.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return requestResult;
	}

	@Override
	public PostResponseModel executePostRequest(PostRequestModel requestModel) {
		HttpURLConnection httpURLConnection = null;
		PostResponseModel requestResult = null;
		try {
			String finalUrlAddr = AbstractServiceClient.getFinalURL(requestModel.getUrl(),
					requestModel.getUrlParams(), true);
			URL url = new URL(finalUrlAddr);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			httpURLConnection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
			httpURLConnection.setReadTimeout(Constants.SOCKET_TIMEOUT);
			// Enabling output lets the connection send a body, and HttpURLConnection then defaults
			// the method to POST.
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestProperty("Content-Type", "application/json");
			AuthorizationUtils.addAuthorizationHeader(httpURLConnection);

			if(httpURLConnection instanceof HttpsURLConnection) {
				((HttpsURLConnection) httpURLConnection).setHostnameVerifier(SSLContextFactory.getInstance()
						.getHostnameVerifier());
				((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslContext.getSocketFactory());
			}
			// A null request content throws here and is reported as 500.
			byte[] jsonRequestContentInBytes = requestModel.getRequestContent().getBytes("UTF-8");
			// getOutputStream connects, so the headers and HTTPS settings above must be set first.
			OutputStream postOutputStream = httpURLConnection.getOutputStream();
			postOutputStream.write(jsonRequestContentInBytes);
			postOutputStream.flush();
			// Closing the stream completes the body before getResponseCode reads the reply.
			postOutputStream.close();

			int statusCode = httpURLConnection.getResponseCode();
			if(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
				InputStream inputStream = httpURLConnection.getInputStream();
				StringWriter writer = new StringWriter();
				IOUtils.copy(inputStream, writer, "UTF-8");
				String responseContent = writer.toString();
				requestResult = new PostResponseModel(responseContent);
			} else {
				int statusErrorCode = httpURLConnection.getResponseCode();
				String message = httpURLConnection.getResponseMessage() == null ? "Unknown" : httpURLConnection.getResponseMessage();
				requestResult = new PostResponseModel(statusErrorCode, message);
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not execute request", e);
			requestResult = new PostResponseModel(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}

		}
		return requestResult;
	}
}
