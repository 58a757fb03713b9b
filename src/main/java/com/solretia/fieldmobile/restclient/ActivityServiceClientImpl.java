/*
 * Sends the four kinds of activity-monitoring records to the server. Each method appends its fixed
 * path from Constants to baseURL and runs it through getFinalURL. With no parameters, getFinalURL
 * returns the URL unchanged. The params object's toString() is then posted as the JSON body with
 * the authorization header added. Every method expects an ActivityServiceResponseObject, which
 * reaches the caller asynchronously through mCallback.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommonPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorMessagePostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorNotificationPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorPingPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.restclient.model.client.ActivityServiceClientInterface;

public class ActivityServiceClientImpl extends AbstractServiceClient implements ActivityServiceClientInterface {
	@Override
	public void sendActivityLogs(String baseURL, ActivityMonitorCommonPostParams serviceParams, TaskFinishedCallback mCallback)
	{
		// This is plain concatenation, so a baseURL ending in '/' would give a double slash before
		// /activity/common.
		String requestURL = baseURL + Constants.ACTIVITY_SERVICE_COMMON_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);

		// Uses the overload that adds the authorization header. The response is handled in
		// mCallback, not returned.
		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, ActivityServiceResponseObject.class, mCallback);
	}

	@Override
	public void sendMessageLogs(String baseURL, ActivityMonitorMessagePostParams serviceParams, TaskFinishedCallback mCallback)
	{
		String requestURL = baseURL + Constants.ACTIVITY_SERVICE_MESSAGE_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);

		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, ActivityServiceResponseObject.class, mCallback);
	}

	@Override
	public void sendNotificationLogs(String baseURL, ActivityMonitorNotificationPostParams serviceParams, TaskFinishedCallback mCallback)
	{
		String requestURL = baseURL + Constants.ACTIVITY_SERVICE_NOTIFICATION_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);

		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, ActivityServiceResponseObject.class, mCallback);
	}

	@Override
	public void sendPing(String baseURL, ActivityMonitorPingPostParams serviceParams, TaskFinishedCallback mCallback)
	{
		String requestURL = baseURL + Constants.ACTIVITY_SERVICE_PING_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);

		// Same flow as the other three methods; only the path and the params type whose toString()
		// forms the body differ.
		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, ActivityServiceResponseObject.class, mCallback);
	}
}
