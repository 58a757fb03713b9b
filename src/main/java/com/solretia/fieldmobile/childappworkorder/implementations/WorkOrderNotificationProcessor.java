/*
 * Passes each incoming notification for the work order module to a new ProcessMessageTask,
 * together with the module id and the priority. The operation type is accepted but not forwarded.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.tasks.ProcessMessageTask;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class WorkOrderNotificationProcessor implements INotificationProcessor {

    @RootContext
    Context mContext;

    private String mModuleId;

    /**
     * Must be set before process; otherwise the task receives a null id.
     */
    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    @Override
    public void process(String messageContent, MessageOperationType operationType, NotificationPriorityType priorityType) {
        ProcessMessageTask.newInstance(mContext).processMessageAsync(mModuleId, messageContent, priorityType);
    }
}
