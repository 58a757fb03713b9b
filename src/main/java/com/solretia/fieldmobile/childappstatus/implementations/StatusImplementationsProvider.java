/*
 * Implements the host's ImplementationsProvider for the status module by returning the generated
 * bean subclasses for details, handler, initial-data processing, notification processing and the
 * send-response callback. The only state is the module id given at construction. The handler and
 * the notification processor receive it right after creation, before they are returned.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.IInitialDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

/**
 * Hands the host each status-module component; every call builds a new instance bound to the
 * given Context.
 */
public class StatusImplementationsProvider extends ImplementationsProvider {

    /**
     * Copied into each handler and notification processor; the details, initial-data and callback
     * beans never receive it.
     */
    private String mModuleId;

    /**
     * The module id goes to the handler (for the screen) and the notification processor.
     */
    public StatusImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @Override
    @NonNull
    public IModuleDetails getDetailsProvider(Context context) {
        return StatusModuleDetails_.getInstance_(context);
    }

    @Override
    @NonNull
    public IModuleHandler getHandler(Context context) {
        StatusModuleHandler result = StatusModuleHandler_.getInstance_(context);
        // Set before returning because start() passes this id to the main fragment it creates.
        result.setModuleId(mModuleId);

        return result;
    }

    @Override
    @Nullable
    public IInitialDataProcessor getInitialDataProcessor(Context context) {
        return StatusInitialDataProcessor_.getInstance_(context);
    }

    @Override
    @Nullable
    public INotificationProcessor getNotificationProcessor(Context context) {
        StatusNotificationProcessor result = StatusNotificationProcessor_.getInstance_(context);
        // process uses the id both to request initial data and to address the notification, so it
        // has to be set before the host calls process.
        result.setModuleId(mModuleId);

        return result;
    }

    @Override
    @Nullable
    public ISendResponseCallback getSendResponseCallback(Context context) {
        return StatusSendResponseCallback_.getInstance_(context);
    }
}
