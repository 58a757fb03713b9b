/*
 * Settles the pending shift number in preferences once a shift change has been sent. Each callback
 * first uses isValidUpdate to check that the response's shift equals the stored pending shift. On
 * success the pending number becomes current, while on failure or a locked device it is dropped,
 * and the locked case also shows a toast. Any exception clears the pending shift and is logged,
 * and every path ends by posting a DataChangedEvent.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;
import android.widget.Toast;

import com.solretia.fieldmobile.childappshift.R;
import com.solretia.fieldmobile.childappshift.ShiftLogger;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.domain_model.ShiftResponseContent;
import com.solretia.fieldmobile.childappshift.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ShiftSendResponseCallback implements ISendResponseCallback<ShiftResponseContent> {

    @RootContext
    Context mContext;

    @Override
    @Background
    public void onResponseSent(ShiftResponseContent responseContent) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            String currentPendingShift = prefs.getPendingShiftNumber();
            if (isValidUpdate(responseContent, currentPendingShift)) {
                // Example: pending "7" with a response for "7" makes "7" current, and then the
                // pending entry is removed.
                prefs.setCurrentShiftNumber(currentPendingShift);

                prefs.removePendingShift();
            }
        } catch (Exception ex) {
            SharedPreferencesOperations.getInstance(mContext).removePendingShift();
            ShiftLogger.logException("ProcessData", ex);
        }

        // Posted outside the try, so subscribers are told even when processing threw.
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    @Background
    public void onFailure(ShiftResponseContent responseContent, String error) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            String currentPendingShift = prefs.getPendingShiftNumber();
            // A response for another shift, or no pending shift at all, leaves the stored pending
            // value as it is.
            if (isValidUpdate(responseContent, currentPendingShift))
                prefs.removePendingShift();

        } catch (Exception ex) {
            SharedPreferencesOperations.getInstance(mContext).removePendingShift();
            ShiftLogger.logException("ProcessData", ex);
        }

        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    @Background
    public void onDeviceLocked(ShiftResponseContent responseContent) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            String currentPendingShift = prefs.getPendingShiftNumber();
            if (isValidUpdate(responseContent, currentPendingShift)) {
                prefs.removePendingShift();
                showToast();
            }
        } catch (Exception ex) {
            SharedPreferencesOperations.getInstance(mContext).removePendingShift();
            ShiftLogger.logException("ProcessData", ex);
        }

        EventBus.getDefault().post(new DataChangedEvent());
    }

    @UiThread
    void showToast() {
        Toast.makeText(mContext, R.string.shift_txt_message_shift_modified_from_deskmap, Toast.LENGTH_LONG).show();
    }

    // The response belongs to the shift change still waiting for confirmation
    private boolean isValidUpdate(ShiftResponseContent response, String currentPendingShift) {
        // Example: pending "5" with response "5" gives true, while pending null or response "6"
        // gives false. A null shift in the response throws, and the calling callback's catch then
        // clears the pending shift.
        if (currentPendingShift == null || !response.getShift().equals(currentPendingShift))
            return false;

        return true;
    }
}
