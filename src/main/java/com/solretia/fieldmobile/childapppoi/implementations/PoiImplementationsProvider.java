/*
 * Gives the module framework this module's details, handler and sync processor. Each one is built
 * through the generated subclass's getInstance_, which creates a new object on every call. Callers
 * that need shared state must therefore keep the returned instance.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISyncDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

public class PoiImplementationsProvider extends ImplementationsProvider {

    /**
     * The module id is accepted but not stored.
     */
    public PoiImplementationsProvider(String moduleId) {
    }

    @Override
    @NonNull
    public IModuleDetails getDetailsProvider(Context context) {
        return PoiModuleDetails_.getInstance_(context);
    }

    @Override
    @NonNull
    public IModuleHandler getHandler(Context context) {
        return PoiModuleHandler_.getInstance_(context);
    }

    @Override
    @Nullable
    public ISyncDataProcessor getSyncDataProcessor(Context context) {
        // Marked nullable, yet this implementation always returns an instance.
        return PoiSyncDataProcessor_.getInstance_(context);
    }
}
