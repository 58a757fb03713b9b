/*
 * Supplies the host with this module's notification processor, details and handler, each obtained
 * from its generated factory class with the given Context. The module id passed at construction is
 * handed to every notification processor it returns, because the processor uses that id to post
 * and clear notifications.
 */
package com.solretia.fieldmobile.childappgpspush.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

public class IncidentPushImplementationsProvider extends ImplementationsProvider {

    private String mModuleId;

    public IncidentPushImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @Nullable
    @Override
    public INotificationProcessor getNotificationProcessor(Context context) {
        IncidentPushNotificationProcessor result = IncidentPushNotificationProcessor_.getInstance_(context);
        // Without this call the processor would notify and clear notifications with a null module
        // id.
        result.setModuleId(mModuleId);
        return result;
    }

    @NonNull
    @Override
    public IModuleDetails getDetailsProvider(Context context) {
        return IncidentPushModuleDetails_.getInstance_(context);
    }

    @NonNull
    @Override
    public IModuleHandler getHandler(Context context) {
        return IncidentPushModuleHandler_.getInstance_(context);
    }
}
