/*
 * Receives the outcome of sending a response and hands it to ResponsesProcessor. A success goes to
 * processAsync. A failure is logged to Logcat and to WorkOrderLogger, then passed to
 * processFailureAsync.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.tasks.ResponsesProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderSendResponseCallback implements ISendResponseCallback<Object> {

    private static final String TAG = "SendResponseCallback";

    @RootContext
    Context mContext;

    @Bean
    ResponsesProcessor mProcessor;

    @Override
    public void onResponseSent(Object iMessage) {
        mProcessor.processAsync(iMessage);
    }

    @Override
    public void onFailure(Object iMessage, String reason) {
        Log.e(TAG, reason);
        WorkOrderLogger.logException("SendResponse", reason);

        mProcessor.processFailureAsync(iMessage);
    }

    @Override
    public void onDeviceLocked(Object iMessage) {
        // A locked device is treated as a failure with a fixed reason, so it follows the same
        // logging and failure processing.
        onFailure(iMessage, "Device locked - investigate!");
    }
}
