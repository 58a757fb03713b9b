/*
 * Takes one XML message payload, deserializes it with Simple XML into MessageContent, and applies
 * its parts in a fixed order: work orders, default hour type, hour types, then employees.
 * processMessageAsync and processSyncData each store their arguments in instance fields and then
 * call startProcessing, which reads those fields. Work orders are converted one by one through
 * ListElementConverter before being handed to WorkOrderProcessor. Hour-type changes are announced
 * on the default EventBus. Any exception stops the remaining steps and is logged.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.model.WorkorderToProcess;
import com.solretia.fieldmobile.childappworkorder.model.domain.EmployeeListElement;
import com.solretia.fieldmobile.childappworkorder.model.domain.HourTypeListElement;
import com.solretia.fieldmobile.childappworkorder.model.domain.MessageContent;
import com.solretia.fieldmobile.childappworkorder.model.domain.WorkOrderListElement;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.HourTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@EBean
public class ProcessMessageTask {

    @RootContext
    Context mContext;

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    ListElementConverter mWorkOrderListElementConverter;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @Bean
    EmployeeProcessor mEmployeeProcessor;

    @Bean
    HourTypeProcessor mHourTypeProcessor;

    @Bean
    WorkOrderProcessor mWorkOrderProcessor;

    private static final String TAG = "ProcessWorkOrders";

    /**
     * Per-call state written by the two entry points and read by startProcessing; a call
     * overwrites whatever the previous call left here.
     */
    private String mModuleId;
    private String mMessageContent;
    private NotificationPriorityType mPriorityType;
    private String mEmployeeNumber;
    private boolean mIsCalledAtSync;

    public static ProcessMessageTask newInstance(Context context) {
        return ProcessMessageTask_.getInstance_(context);
    }

    /**
     * The serial key queues every async call on one background executor, so async messages are
     * processed one after another, not concurrently.
     */
    @WorkerThread
    @Background(serial = "PROCESS_WORKORDERS")
    public void processMessageAsync(String moduleId, String content, NotificationPriorityType priority) {
        // A missing priority is treated as LOW before it is passed to WorkOrderProcessor.
        if (priority == null) {
            priority = NotificationPriorityType.LOW;
        }

        this.mModuleId = moduleId;
        this.mMessageContent = content;
        this.mPriorityType = priority;
        this.mIsCalledAtSync = false;
        startProcessing();
    }

    /**
     * Runs on the calling thread and marks the run as sync-driven; mPriorityType is not assigned
     * here.
     */
    public void processSyncData(String moduleId, String content) {
        this.mModuleId = moduleId;
        this.mMessageContent = content;
        this.mIsCalledAtSync = true;
        startProcessing();
    }

    /**
     * Returns without doing anything when there is no logged-in employee number, the content is
     * null or empty, or the XML fails to parse.
     */
    void startProcessing() {
        try {
            mEmployeeNumber = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();
            if (invalidEmployeeNumber()) {
                return;
            }

            if (StringHelper.isNullOrEmpty(mMessageContent)) {
                return;
            }

            final MessageContent messageContent = deserialize(mMessageContent);
            if (messageContent == null) {
                return;
            }

            // The order matters for observers: work orders are stored before hour types and
            // employees. If one step throws, the later steps are skipped.
            processWorkorders(messageContent.getWorkOrderList());
            processDefaultHourType(messageContent.getDefaultHourTypeCode());
            processHourTypes(messageContent.getHourTypeList());
            processEmployees(messageContent.getEmployeeList());
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    private boolean invalidEmployeeNumber() {
        if (mEmployeeNumber == null) {
            WorkOrderLogger.logException("ProcessData", "Missing employee number");
            return true;
        }
        return false;
    }

    /**
     * Nulls from failed conversions are dropped first, so the processor may receive fewer items
     * than the message held.
     */
    private void processWorkorders(List<WorkOrderListElement> workOrders) throws Exception {
        if (!isEmpty(workOrders)) {
            ArrayList<WorkorderToProcess> itemsToProcess = convert(workOrders);
            mWorkOrderProcessor.process(itemsToProcess, mPriorityType, mModuleId, mIsCalledAtSync, mEmployeeNumber);
        }
    }

    /**
     * Stores the code and posts HourTypeChangedEvent; when the message also has hour types, that
     * event is posted a second time.
     */
    private void processDefaultHourType(String defaultHourTypeCode) {
        if (!StringHelper.isNullOrEmpty(defaultHourTypeCode)) {
            mSharedPreferences.setDefaultHourTypeCode(defaultHourTypeCode);
            EventBus.getDefault().post(new HourTypeChangedEvent(true));
        }
    }

    private void processHourTypes(List<HourTypeListElement> hourTypes) {
        if (!isEmpty(hourTypes)) {
            // The processor takes an ArrayList; a list of another class would throw
            // ClassCastException, which startProcessing catches.
            ArrayList<HourTypeListElement> listOfItems = (ArrayList<HourTypeListElement>) hourTypes;
            mHourTypeProcessor.process(listOfItems);
            EventBus.getDefault().post(new HourTypeChangedEvent(true));
        }
    }

    private void processEmployees(List<EmployeeListElement> employees) {
        if (!isEmpty(employees)) {
            mEmployeeProcessor.process((ArrayList<EmployeeListElement>) employees);
        }
    }

    /**
     * Logs the same debug text whatever kind of list is being checked.
     */
    private static boolean isEmpty(List modelList) {
        if (modelList == null || modelList.isEmpty()) {
            WorkOrderLogger.logDebug("ProcessData", "No WorkOrderListElement to tryProcess");
            return true;
        }
        return false;
    }

    @Nullable
    private static MessageContent deserialize(String message) {
        WorkOrderLogger.logDebug("ProcessData", "Deserializing 1 message");
        MessageContent content = tryDeserialize(message);
        if (content != null) {
            return content;
        }
        return null;
    }

    /**
     * Parse failures are logged with the full message text and turned into null rather than
     * thrown.
     */
    @Nullable
    private static MessageContent tryDeserialize(String message) {
        MessageContent messageContent = null;

        try {
            messageContent = deserializeXmlContent(message);
        } catch (Exception e) {
            Log.e(TAG, "run, " + Log.getStackTraceString(e));
            WorkOrderLogger.logException("ProcessData", "ParseError: ( " + message + ") : " + Log.getStackTraceString(e));
        }
        return messageContent;
    }

    /**
     * The XML entities are adjusted before the Persister reads the text into MessageContent.
     */
    private static MessageContent deserializeXmlContent(String xmlContent) throws Exception {
        Serializer serializer = new Persister();
        return serializer.read(MessageContent.class, StringHelper.adjustXMLEntities(xmlContent));
    }

    /**
     * Never returns null; for example, three elements with one failed conversion give a list of
     * two.
     */
    @NonNull
    private ArrayList<WorkorderToProcess> convert(List<WorkOrderListElement> element) {
        WorkOrderLogger.logDebug("ProcessData", "Converting list");
        ArrayList<WorkorderToProcess> itemsToProcess = new ArrayList<WorkorderToProcess>(element.size());

        for (WorkOrderListElement item : element) {
            final WorkorderToProcess itemToProcess = mWorkOrderListElementConverter.convert(item, mContext);
            if (itemToProcess != null) {
                itemsToProcess.add(itemToProcess);
            }
        }

        return itemsToProcess;
    }

}
