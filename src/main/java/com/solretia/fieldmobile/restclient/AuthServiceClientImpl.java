/*
 * Posts login parameters to the device authentication path and hands the
 * AuthenticationServiceResponseObject to mCallback.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.domain.authentication.AuthenticationParams;
import com.solretia.fieldmobile.domain.authentication.AuthenticationServiceResponseObject;
import com.solretia.fieldmobile.restclient.model.client.AuthServiceClientInterface;

class AuthServiceClientImpl extends AbstractServiceClient implements AuthServiceClientInterface {
	@Override
	public void authenticate(String baseURL, AuthenticationParams serviceParams,TaskFinishedCallback mCallback)
	{
		String requestURL = baseURL + Constants.AUTHENTICATION_SERVICE_DO_LOGIN_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);
		
		// Passes false, so no authorization header is added, unlike the other shown clients that
		// post.
		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, AuthenticationServiceResponseObject.class, false, mCallback);
	}
}
