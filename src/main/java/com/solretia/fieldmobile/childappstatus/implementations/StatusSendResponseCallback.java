/*
 * Receives the server's outcome for a status change sent earlier and settles the pending code kept
 * in preferences. Each of the three outcomes runs in the background and compares the response code
 * with the pending code, acting only on a match. Success turns the pending code into the current
 * one, while failure and a device lock only drop it, the lock also showing a toast on the main
 * thread. A DataChangedEvent is posted after every outcome, matched or not.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;
import android.widget.Toast;

import com.solretia.fieldmobile.childappstatus.R;
import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.domainmodel.StatusResponseContent;
import com.solretia.fieldmobile.childappstatus.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Resolves the pending status once the server answers a status change.
 */
@EBean
public class StatusSendResponseCallback implements ISendResponseCallback<StatusResponseContent> {

    @RootContext
    Context mContext;

    /**
     * On success a matching pending status becomes current and the pending entry is cleared.
     */
    @Override
    @Background
    public void onResponseSent(StatusResponseContent responseContent) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            Integer pendingStatusCode = prefs.getPendingStatusCode();
            if (isValidUpdate(responseContent, pendingStatusCode)) {
                // Example: with pending code 3, a response with code 3 makes 3 the current code; a
                // response with code 5 leaves both codes unchanged.
                prefs.setCurrentStatusCode(pendingStatusCode);
                prefs.removePendingStatusCode();
            }
        } catch (Exception ex) {
            // Any exception also drops the pending code, so an unreadable response does not leave
            // a change stuck as pending.
            SharedPreferencesOperations.getInstance(mContext).removePendingStatusCode();
            StatusLogger.logException("ProcessData", ex);
        }

        // Outside the try so that listeners are told even after an exception.
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    @Background
    public void onFailure(StatusResponseContent responseContent, String error) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            // On failure the current code is kept and only a matching pending code is removed.
            if (isValidUpdate(responseContent, prefs.getPendingStatusCode()))
                prefs.removePendingStatusCode();

        } catch (Exception ex) {
            SharedPreferencesOperations.getInstance(mContext).removePendingStatusCode();
            StatusLogger.logException("ProcessData", ex);
        }

        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    @Background
    public void onDeviceLocked(StatusResponseContent responseContent) {
        try {
            SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mContext);
            if (isValidUpdate(responseContent, prefs.getPendingStatusCode())) {
                prefs.removePendingStatusCode();
                // Called from the background thread; the generated override posts the toast to the
                // main looper.
                showToast();
            }
        } catch (Exception ex) {
            SharedPreferencesOperations.getInstance(mContext).removePendingStatusCode();
            StatusLogger.logException("ProcessData", ex);
        }

        EventBus.getDefault().post(new DataChangedEvent());
    }

    @UiThread
    void showToast() {
        Toast.makeText(mContext, R.string.status_txt_message_status_modified_from_deskmap, Toast.LENGTH_LONG).show();
    }

    // The response belongs to the status change still waiting for confirmation; a null response
    // throws and the caller's catch drops the pending status.
    private boolean isValidUpdate(StatusResponseContent response, Integer pendingStatusCode) {
        // pendingStatusCode is unboxed for the comparison, which is why the null check must come
        // first, since unboxing null would throw.
        return pendingStatusCode != null && response.getCode() == pendingStatusCode;
    }
}
