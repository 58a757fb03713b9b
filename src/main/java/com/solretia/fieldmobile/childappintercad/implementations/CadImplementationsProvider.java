/*
 * Gives the host app this module's handler, details provider and notification processor, each
 * built for the given context. Every call returns a new object. The notification processor also
 * receives the module id this provider was built with, so its notifications are posted and cleared
 * under that id.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

public class CadImplementationsProvider extends ImplementationsProvider {

    /**
     * Passed to each notification processor and used there as the key for Notifier calls.
     */
    private String mModuleId;
    
    public CadImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @NonNull
    @Override
    public IModuleHandler getHandler(Context context) {
        return CadModuleHandler_.getInstance_(context);
    }

    @NonNull
    @Override
    public IModuleDetails getDetailsProvider(Context context) {
        return CadModuleDetails_.getInstance_(context);
    }

    @Nullable
    @Override
    public INotificationProcessor getNotificationProcessor(Context context) {
        // The id is set here because process passes it to Notifier when posting or clearing
        // notifications.
        CadNotificationProcessor instance = CadNotificationProcessor_.getInstance_(context);
        instance.setModuleId(mModuleId);
        return instance;
    }
}
