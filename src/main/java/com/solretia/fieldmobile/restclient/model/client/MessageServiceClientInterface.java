/*
 * Defines the message-service calls, which cover syncing, lookups of company data, message updates
 * and storing replies. Each call takes the gcmId string, a parameter object and a
 * TaskFinishedCallback. Each returns void, so results can come back only through the callback.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.messages.GetCompanyEmployeeParams;
import com.solretia.fieldmobile.domain.messages.GetCompanyShiftsParams;
import com.solretia.fieldmobile.domain.messages.GetInitialDataParams;
import com.solretia.fieldmobile.domain.messages.GetMessageUpdatesParams;
import com.solretia.fieldmobile.domain.messages.ResponseMessageParams;
import com.solretia.fieldmobile.domain.messages.SyncParams;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public interface MessageServiceClientInterface {
    /**
     * Initial and incremental sync take the same SyncParams type, so only the method chosen tells
     * the two requests apart.
     */
    public void getInitialSync(String gcmId, SyncParams syncParams, TaskFinishedCallback mainActivity);

    public void getIncrementalSync(String gcmId, SyncParams syncParams, TaskFinishedCallback mainActivity);

    public void getInitialData(String gcmId, GetInitialDataParams initialDataParams, TaskFinishedCallback mainActivity);
    
    public void getCompanyEmployeeByFullName(String gcmId, GetCompanyEmployeeParams params, TaskFinishedCallback mainActivity);

    void getCompanyShifts(String gcmId, GetCompanyShiftsParams getCompanyShiftsParams, TaskFinishedCallback mainActivity);

    void getMessageUpdates(String gcmId, GetMessageUpdatesParams getMessageUpdatesParams, TaskFinishedCallback mainActivity);

    /**
     * Only method here that takes a message id alongside its parameter object.
     */
    void getStoreMessageRespResponse(String gcmId, String msgId, ResponseMessageParams responseMessageParams, TaskFinishedCallback mainActivity);
}
