package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.HttpRequestsAdapter;
import com.solretia.fieldmobile.dataaccess.model.HttpRequestDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestStatusType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestType;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.domain.httprequests.IntergraphRegisterRequestModel;
import com.solretia.fieldmobile.domain.httprequests.IntergraphResponseModel;
import com.solretia.fieldmobile.domain.httprequests.IntergraphUnregisterRequestModel;
import com.solretia.fieldmobile.domain.httprequests.PostRequestModel;
import com.solretia.fieldmobile.domain.httprequests.PostResponseModel;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.model.constants.Constants;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Joins the CAD module to the Intergraph server. The unit whose events are fetched is the shift
 * the Shift module holds; the device is registered for it with its FCM id, and registered again
 * when the shift or the FCM id changes. Event updates are fetched through the http_requests queue
 * (HttpRequestsProcessor), so a request made offline runs when the connection returns; the
 * answers are handed to the CAD module's notification processor by handleResponses.
 */
public class CadOperations {

    private static final Gson sGson = new Gson();

    /**
     * Uses the Shift module when the caller has no specific module to pass.
     */
    public static void requestData(Context context) {
        requestData(context, com.solretia.fieldmobile.mainapp.Module.Shift);
    }

    /**
     * Only a change of the Shift module's data (or a caller with no module) concerns the
     * Intergraph server; other modules' data is ignored. Nothing is done unless the CAD module is
     * approved for the user and a shift is known. Blocks while registering, so call it off the
     * main thread.
     */
    public static void requestData(Context context, com.solretia.fieldmobile.mainapp.Module moduleWithMessages) {
        if (moduleWithMessages != Module.Shift) {
            return;
        }
        try {
            String cadId = Module.Cad.getModuleId();
            AppsAdapter appsAdapter = new AppsAdapter();
            if (appsAdapter.getRecord(cadId) == null) {
                return;
            }
            String shift = SharedPreferencesOperations.getInstance(context.getApplicationContext()).getCurrentShiftNumber();
            if (shift == null || shift.isEmpty()) {
                return;
            }

            UserPreferences preferences = UserPreferences.getInstance();
            String fcmId = preferences.getFCMRegistrationID();
            if (fcmId != null && !fcmId.isEmpty()
                    && (!shift.equals(preferences.getIntergraphRegisteredShift()) || !fcmId.equals(preferences.getIntergraphFcmId()))) {
                String body = sGson.toJson(new IntergraphRegisterRequestModel(shift, fcmId, preferences.getCurrentAuthEmployeeNumber()));
                PostResponseModel response = IOCInitializer.injectHttpRequestClient().executePostRequest(
                        new PostRequestModel(Constants.getIntergraphRegisterDeviceUrl(context.getApplicationContext()), null, body));
                if (response.isSuccessful()) {
                    if (!shift.equals(preferences.getIntergraphRegisteredShift())) {
                        // the sequence token belongs to the previous unit
                        appsAdapter.updateSequenceToken(cadId, null);
                    }
                    preferences.setIntergraphRegisteredShift(shift);
                    preferences.setIntergraphFcmId(fcmId);
                } else {
                    ActivityMonitorHandler.getInstance().logException("IntergraphRegister",
                            response.getErrorCode() + " " + response.getErrorMessage(), ActivityLogEntityType.WORKFLOW_SERVICE);
                }
            }

            // the sequence token belongs to the registered unit; another shift starts from 0
            String token = shift.equals(preferences.getIntergraphRegisteredShift()) ? appsAdapter.getSequenceToken(cadId) : null;
            HttpRequestDataObject request = new HttpRequestDataObject();
            request.setRequestIdentifier(UUID.randomUUID().toString());
            request.setRequestType(HttpRequestType.GET);
            request.setUrl(Constants.getIntergraphEventsUrl(context.getApplicationContext()));
            request.setUrlParams(new String[]{shift, token == null || token.isEmpty() ? "0" : token});
            request.setStatus(HttpRequestStatusType.PENDING);
            request.setChildAppId(cadId);
            new HttpRequestsAdapter().insertRecord(request);

            HttpRequestsProcessor.getInstance().startProcessing(context.getApplicationContext());
        } catch (Exception e) {
            ActivityMonitorHandler.getInstance().logException("IntergraphRequestData", e, ActivityLogEntityType.WORKFLOW_SERVICE);
        }
    }

    /**
     * Hands the CAD module's completed event requests to its notification processor, keeps their
     * sequence token for the next request and deletes the requests that ran (completed or
     * failed); pending ones stay queued. An empty answer (no new update) hands nothing.
     */
    static void handleResponses(Context context) {
        String cadId = Module.Cad.getModuleId();
        HttpRequestsAdapter adapter = new HttpRequestsAdapter();
        ArrayList<HttpRequestDataObject> done = new ArrayList<>();
        for (HttpRequestDataObject request : adapter.getAllRecordsFor(cadId)) {
            if (request.getStatus() == HttpRequestStatusType.PENDING) {
                continue;
            }
            done.add(request);
            String content = request.getResponseContent();
            if (request.getStatus() != HttpRequestStatusType.COMPLETED || content == null || content.trim().isEmpty()) {
                continue;
            }
            IntergraphResponseModel update = sGson.fromJson(content, IntergraphResponseModel.class);
            new AppsAdapter().updateSequenceToken(cadId, update.getSequenceToken());
            Module.Cad.getNotificationProcessor(context).process(update.getMessageContent(),
                    MessageOperationType.locate(update.getOperationType()),
                    NotificationPriorityType.locate(update.getPriority()));
        }
        adapter.delete(done);
    }

    /**
     * Tells the Intergraph server, on a background thread, to stop pushing to this FCM id. Does
     * nothing when the device never registered there.
     */
    public static void unregisterDeviceAsync(final Context context, final String intergraphFcmId) {
        if (intergraphFcmId == null || intergraphFcmId.isEmpty()) {
            return;
        }
        final String url = Constants.getIntergraphUnregisterDeviceUrl(context.getApplicationContext());
        final String body = sGson.toJson(new IntergraphUnregisterRequestModel(intergraphFcmId));
        new Thread(new Runnable() {
            @Override
            public void run() {
                PostResponseModel response = IOCInitializer.injectHttpRequestClient().executePostRequest(
                        new PostRequestModel(url, null, body));
                if (!response.isSuccessful()) {
                    ActivityMonitorHandler.getInstance().logException("IntergraphUnregister",
                            response.getErrorCode() + " " + response.getErrorMessage(), ActivityLogEntityType.USER_HELPER);
                }
            }
        }).start();
    }

    /**
     * True for the CAD module: its data comes from the Intergraph server, not from the backend's
     * messages or syncs.
     */
    public static boolean validate(com.solretia.fieldmobile.mainapp.Module fieldType) {
        return fieldType == Module.Cad;
    }

}
