/*
 * Builds and sends the message-service requests: updates, initial data, storing a message
 * response, initial and incremental sync, company shifts and employee lookup. Each method appends
 * a path template from Constants to baseURL. getFinalURL then fills the template's '#'
 * placeholders with URL-encoded values from the params object, and an asynchronous GET or POST
 * task is started. Nothing is returned; the parsed response reaches the caller through mCallback.
 * Parameter arrays must match the template's placeholders in order and count.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.domain.messages.GetCompanyEmployeeParams;
import com.solretia.fieldmobile.domain.messages.GetCompanyShiftsParams;
import com.solretia.fieldmobile.domain.messages.GetInitialDataParams;
import com.solretia.fieldmobile.domain.messages.GetMessageUpdatesParams;
import com.solretia.fieldmobile.domain.messages.MessageServiceResponseObject;
import com.solretia.fieldmobile.domain.messages.MessageServiceStoreMsgResponseObject;
import com.solretia.fieldmobile.domain.messages.MessageUpdatesResponseObject;
import com.solretia.fieldmobile.domain.messages.ResponseMessageParams;
import com.solretia.fieldmobile.domain.messages.SyncParams;
import com.solretia.fieldmobile.domain.messages.SyncServiceResponseObject;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;

class MessageServiceClientImpl extends AbstractServiceClient implements MessageServiceClientInterface {
	/*
     * (non-Javadoc)
     * @see com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface#getMessageUpdates(java.lang.String, com.solretia.fieldmobile.domain.messages.GetMessageUpdatesParams, com.solretia.fieldmobile.restclient.TaskFinishedCallback)
     */
	@Override
	public void getMessageUpdates(String baseURL, GetMessageUpdatesParams serviceParams, TaskFinishedCallback mCallback)
	{
		// This path has no placeholders, so getFinalURL returns it unchanged and all data travels
		// in the POST body.
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_MESSAGE_UPDATES_URL;
		String finalURLAddr = getFinalURL(requestURL, null, true);
		
		getServicePOSTResponse(finalURLAddr, serviceParams.toString(), null, MessageUpdatesResponseObject.class, mCallback);
	}

	/*
     * (non-Javadoc)
     * @see com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface#getInitialData(java.lang.String, com.solretia.fieldmobile.domain.messages.GetInitialDataParams, com.solretia.fieldmobile.restclient.TaskFinishedCallback)
     */
	@Override
	public void getInitialData(String baseURL, GetInitialDataParams messageServiceParams, TaskFinishedCallback mCallback)
	{
		// Four values are expected, in template order: the segment after /apps, userID, companyID
		// and language. A shorter array leaves '#' characters in the URL.
		String[] urlParams = messageServiceParams.getRequestUrlFields();
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_INITIAL_DATA_URL;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);
		
		// The returned null is discarded; the MessageServiceResponseObject arrives in mCallback.
		getServiceGETResponse(finalURLAddr, null, MessageServiceResponseObject.class, mCallback);
	}
	
	@Override
	public void getStoreMessageRespResponse(String baseURL, String appGuid, ResponseMessageParams messageServiceParams, TaskFinishedCallback mCallback) 
	{
		// appGuid fills the single '#' after /apps; for example, an appGuid "x y" gives
		// "/apps/x+y/data/".
		String[] urlParams = new String[] { appGuid };
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_STORE_MESSAGE_RESPONSE;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);

		// The response message goes in the JSON body; only the app GUID is in the URL.
		getServicePOSTResponse(finalURLAddr, messageServiceParams.toString(), null, MessageServiceStoreMsgResponseObject.class, mCallback);
	}

	@Override
	public void getInitialSync(String baseURL, SyncParams messageServiceParams, TaskFinishedCallback mCallback)
	{
		// Initial sync has six placeholders ending with token. The incremental field array would
		// leave the last '#' unfilled here.
		String[] urlParams = messageServiceParams.getRequestUrlFieldsForInitialSync();
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_INITIAL_SYNC_URL;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);
		
		getServiceGETResponse(finalURLAddr, null, SyncServiceResponseObject.class, mCallback);
	}

	@Override
	public void getIncrementalSync(String baseURL, SyncParams messageServiceParams, TaskFinishedCallback mCallback)
	{
		// Five placeholders, in the same order as initial sync but without token.
		String[] urlParams = messageServiceParams.getRequestUrlFieldsForIncrementalSync();
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_INCREMENTAL_SYNC_URL;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);
		
		getServiceGETResponse(finalURLAddr, null, SyncServiceResponseObject.class, mCallback);
	}

	@Override
	public void getCompanyShifts(String baseURL, GetCompanyShiftsParams messageServiceParams, TaskFinishedCallback mCallback)
	{
		String[] urlParams = messageServiceParams.getRequestUrlFields();
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_COMPANY_SHIFTS_URL;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);
		
		// Company shifts use MessageServiceResponseObject as the response type, as do initial data
		// and employee lookup.
		getServiceGETResponse(finalURLAddr, null, MessageServiceResponseObject.class, mCallback);
	}
	
	@Override
	public void getCompanyEmployeeByFullName(String baseURL, GetCompanyEmployeeParams messageServiceParams, TaskFinishedCallback mCallback)
	{
		// Three values: the segment after /apps, userID and employeeFullName. Encoding turns
		// spaces in the name into '+', so "first last" becomes "first+last".
		String[] urlParams = messageServiceParams.getRequestUrlFields();
		String requestURL = baseURL + Constants.MESSAGE_SERVICE_GET_COMPANY_EMPLOYEE_URL;
		String finalURLAddr = getFinalURL(requestURL, urlParams, true);
		
		getServiceGETResponse(finalURLAddr, null, MessageServiceResponseObject.class, mCallback);
	}
}
