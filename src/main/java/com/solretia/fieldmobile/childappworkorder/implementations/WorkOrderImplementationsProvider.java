/*
 * Supplies the work order module's implementation of each common module interface, one factory
 * method per interface, and each call builds a fresh instance bound to the given Context. The
 * module id passed to the constructor is pushed through setModuleId into the details provider,
 * handler, notification processor and sync data processor. Those objects read the id later for
 * names, navigation and message processing. The employee processor, send-response callback and
 * configuration handler take no id. No instance is cached, so two calls return two separate
 * objects.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyEmployeeProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISyncDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

public class WorkOrderImplementationsProvider extends ImplementationsProvider {

    /**
     * Held for the provider's lifetime and copied into every id-aware object it creates.
     */
    private String mModuleId;

    public WorkOrderImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @NonNull
    @Override
    public IModuleDetails getDetailsProvider(Context context) {
        // setModuleId must run before getName or getDescription, which call contains on the id.
        WorkOrderModuleDetails_ workOrderModuleDetails_ =  WorkOrderModuleDetails_.getInstance_(context);
        workOrderModuleDetails_.setModuleId(mModuleId);
        return workOrderModuleDetails_;
    }

    @NonNull
    @Override
    public IModuleHandler getHandler(Context context) {
        // The handler passes the id straight on to its NavigationHandler.
        WorkOrderModuleHandler_ workOrderModuleHandler_ =  WorkOrderModuleHandler_.getInstance_(context);
        workOrderModuleHandler_.setModuleId(mModuleId);
        return workOrderModuleHandler_;
    }

    @Nullable
    @Override
    public INotificationProcessor getNotificationProcessor(Context context) {
        WorkOrderNotificationProcessor_ workOrderNotificationProcessor  = WorkOrderNotificationProcessor_.getInstance_(context);
        workOrderNotificationProcessor.setModuleId(mModuleId);

        return workOrderNotificationProcessor;
    }

    @Nullable
    @Override
    public ISyncDataProcessor getSyncDataProcessor(Context context) {
        WorkOrderSyncDataProcessor_ workOrderSyncDataProcessor = WorkOrderSyncDataProcessor_.getInstance_(context);
        workOrderSyncDataProcessor.setModuleId(mModuleId);

        return workOrderSyncDataProcessor;
    }

    @Nullable
    @Override
    public ICompanyEmployeeProcessor getCompanyEmployeeProcessor(Context context) {
        return CompanyEmployeesMessageProcessor_.getInstance_(context);
    }

    @Nullable
    @Override
    public ISendResponseCallback getSendResponseCallback(Context context) {
        return WorkOrderSendResponseCallback_.getInstance_(context);
    }

    @Nullable
    @Override
    public IConfigurationHandler getConfigurationHandler(Context context) {
        return WorkOrderConfigurationHandler_.getInstance_(context);
    }
}
