/*
 * Supplies the parts a module plugs into the app, each built from a Context. Subclasses must
 * return a details provider and a handler, and both are marked non-null. Every other getter
 * returns null unless overridden, so callers must treat null as the module offering none of that
 * part.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ImplementationsProvider {

    @NonNull
    public abstract IModuleDetails getDetailsProvider(Context context);

    @NonNull
    public abstract IModuleHandler getHandler(Context context);

    @Nullable
    public IInitialDataProcessor getInitialDataProcessor(Context context) {
        return null;
    }

    @Nullable
    public INotificationProcessor getNotificationProcessor(Context context) {
        return null;
    }

    @Nullable
    public ISyncDataProcessor getSyncDataProcessor(Context context) {
        return null;
    }

    /**
     * The callback is typed on Object, so an override receives sent messages without a specific
     * type.
     */
    @Nullable
    public ISendResponseCallback<Object> getSendResponseCallback(Context context) {
        return null;
    }

    @Nullable
    public IConfigurationHandler getConfigurationHandler(Context context) {
        return null;
    }

    @Nullable
    public INavigationStartedCallback getNavigationStartedCallback(Context context) {
        return null;
    }

    @Nullable
    public ICompanyShiftsProcessor getCompanyShiftsProcessor(Context context) {
        return null;
    }

    @Nullable
    public ICompanyEmployeeProcessor getCompanyEmployeeProcessor(Context context) {
        return null;
    }
}
