/*
 * Base for the service clients. It turns a URL template into a concrete address and starts
 * asynchronous GET or POST tasks. Their results go to a TaskFinishedCallback instead of being
 * returned.
 */
package com.solretia.fieldmobile.restclient;

import android.util.Log;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.json.JSONObject;

abstract class AbstractServiceClient {
	private static final String TAG = "AbstractServiceClient";

	/**
	 * Starts the request on a ServiceGETRequestTask and returns null at once; the parsed response
	 * reaches the caller only through mCallback.
	 */
	protected<T> T getServiceGETResponse(String requestURL, JSONObject jsonObject, Class<T> responseType, TaskFinishedCallback mCallback)
	{
		new ServiceGETRequestTask<T>(mCallback, responseType).execute(requestURL);

		return null;
	}

	protected <T> T getServicePOSTResponse(String requestURL, String jsonString, JSONObject jsonObject, Class<T> responseType, TaskFinishedCallback mCallback)
	{
		return getServicePOSTResponse(requestURL, jsonString, jsonObject, responseType, true, mCallback);
	}

	/**
	 * addAuthorizationHeader is handed to the task; the shorter overload above always passes true.
	 */
	protected <T> T getServicePOSTResponse(String requestURL, String jsonString, JSONObject jsonObject, Class<T> responseType,
                                           boolean addAuthorizationHeader, TaskFinishedCallback mCallback)
	{
		new ServicePOSTRequestTask<T>(jsonString, mCallback, responseType, addAuthorizationHeader).execute(requestURL);

		return null;
	}

	// Process URL request before any request to be send.
	public static String getFinalURL(String url, String[] urlParams, boolean useURLParamsEncoding)
	{
		String finalURLAddr = url;
		if (urlParams != null)
		{
			for (int currentUrlPatameterIndex = 0; currentUrlPatameterIndex < urlParams.length; currentUrlPatameterIndex++)
			{
				// Replace url parameters encodes that can be used directly as
				// replacement.
				String toReplace = "";
				try
				{
					if (useURLParamsEncoding)
					{
						URLCodec encoder = new URLCodec("UTF-8");
						toReplace = encoder.encode(urlParams[currentUrlPatameterIndex]);
					} else
					{
						toReplace = urlParams[currentUrlPatameterIndex];
					}
				} 
				catch (EncoderException e)
				{
					Log.e(TAG, e.getMessage());
				}

				String regex = "\\#";
				if(finalURLAddr != null)
				{
					// quoteReplacement stops a '$' or '\' in a parameter from being read by
					// replaceFirst as a group reference. A null parameter removes its placeholder.
					finalURLAddr = finalURLAddr.replaceFirst(regex, toReplace != null ? java.util.regex.Matcher.quoteReplacement(toReplace) : "");
				}			
			}
		}
		return finalURLAddr;
	}
}
