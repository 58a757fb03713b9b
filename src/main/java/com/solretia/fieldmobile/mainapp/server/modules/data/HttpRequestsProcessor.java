/*
 * Works through the queued HTTP requests stored in the http_requests table on one background
 * thread at a time. Each pending request is executed, and the stored row is then marked completed
 * with its response body or failed with its error message. When the queue is drained or
 * connectivity is lost, CadOperations.handleResponses consumes the finished rows. A working flag
 * makes a call that arrives during a run return at once, and the flag is cleared when the run
 * ends.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.dataaccess.HttpRequestsAdapter;
import com.solretia.fieldmobile.dataaccess.model.HttpRequestDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestStatusType;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestType;
import com.solretia.fieldmobile.domain.httprequests.GetResponseModel;
import com.solretia.fieldmobile.domain.httprequests.RequestModel;
import com.solretia.fieldmobile.domain.httprequests.ResponseModel;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.restclient.IOCInitializer;

public final class HttpRequestsProcessor {

    /**
     * Created lazily on the first getInstance call, and every later call returns that same
     * processor.
     */
    private static HttpRequestsProcessor sInstance;

    /** database adapter for performing CRUD operations on http_requests table */
    private HttpRequestsAdapter mDatabaseAdapter;

    /** flag indicating if the processor is working or not */
    private volatile boolean mIsWorking;

    /**
     * Get the singleton instance
     */
    public static HttpRequestsProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequestsProcessor();
        }

        return sInstance;
    }

    private HttpRequestsProcessor() {
        mDatabaseAdapter = new HttpRequestsAdapter();
    }

    /**
     * Start processing http requests
     * @param context App context
     */
    public synchronized void startProcessing(final Context context) {
        // Being synchronized makes this check and the setWorking below one step, so two callers
        // cannot both start a worker thread.
        if (!canProcess()) {
            return;
        }

        setWorking(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are fetched one at a time and updated before the next fetch, so a row
                    // marked completed or failed is not executed again.
                    HttpRequestDataObject nextUnprocessedDataObject = mDatabaseAdapter.getNextUnprocessed();
                    while (nextUnprocessedDataObject != null) {
                        ConnectivityManager connMgr = (ConnectivityManager)
                                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // When the device goes offline, the current row is left untouched and
                        // therefore stays pending for a later run.
                        if (!DeviceUtil.hasInternetConnectivity(connMgr)) {
                            // stop processing while there is no connectivity
                            break;
                        }

                        ResponseModel responseModel = executeHttpRequest(nextUnprocessedDataObject);
                        if (responseModel.isSuccessful()) {
                            String responseContent = null;
                            // Only a GET carries a body; executeHttpRequest throws for any other
                            // type, so in practice this branch is always taken.
                            if (nextUnprocessedDataObject.getRequestType() == HttpRequestType.GET) {
                                responseContent = ((GetResponseModel)responseModel).getResponseContent();
                            }

                            // The in-memory object is updated along with the database row,
                            // although the next iteration replaces it with a fresh fetch.
                            nextUnprocessedDataObject.setStatus(HttpRequestStatusType.COMPLETED);
                            nextUnprocessedDataObject.setResponseContent(responseContent);
                            mDatabaseAdapter.updateSetCompleted(nextUnprocessedDataObject.getRequestIdentifier(),
                                    responseContent);
                        }
                        else {
                            nextUnprocessedDataObject.setStatus(HttpRequestStatusType.FAILED);
                            nextUnprocessedDataObject.setErrorMessage(responseModel.getErrorMessage());
                            mDatabaseAdapter.updateSetFailed(nextUnprocessedDataObject.getRequestIdentifier(),
                                    responseModel.getErrorMessage());
                        }

                        nextUnprocessedDataObject = mDatabaseAdapter.getNextUnprocessed();
                    }
                    // This runs after a normal drain and also after a connectivity break. For
                    // example, with two queued GETs where the first succeeds and the second fails,
                    // one row becomes completed with its body and the other failed.
                    // handleResponses then hands the first to the CAD module and deletes both
                    // rows.
                    CadOperations.handleResponses(context.getApplicationContext());
                }
                catch(Exception ex) {
                    // An exception, including the one for a non-GET request, ends the loop, skips
                    // handleResponses, and is only logged.
                    ActivityMonitorHandler.getInstance().logException("ProcessModuleData",
                            ex, ActivityLogEntityType.WORKFLOW_SERVICE);
                }
                finally {
                    // Clearing the flag in finally lets the next startProcessing call start a new
                    // run, even when this run ended with an exception.
                    setWorking(false);
                }
            }
        }).start();
    }

    private boolean canProcess() {
        return !mIsWorking;
    }

    private void setWorking(boolean isWorking) {
        mIsWorking = isWorking;
    }

    /**
     * Execute the stored request; only GET requests are supported
     * @return the response of the request
     */
    private static ResponseModel executeHttpRequest(HttpRequestDataObject dataObject) {
        // The RuntimeException thrown here reaches the catch block in the worker thread, which
        // stops the whole run.
        if (dataObject.getRequestType() != HttpRequestType.GET) {
            throw new RuntimeException("Not implemented");
        }

        RequestModel requestModel = new RequestModel(dataObject.getUrl(), dataObject.getUrlParams());
        return IOCInitializer.injectHttpRequestClient().executeGetRequest(requestModel);
    }
}
