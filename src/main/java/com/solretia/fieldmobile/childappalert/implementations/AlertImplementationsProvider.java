/*
 * Lets the host obtain the alert module's parts for a given context. The details, handler,
 * configuration and navigation-callback getters build a new object on every call rather than
 * keeping one. Only the notification processor is given the module id passed at construction.
 */
package com.solretia.fieldmobile.childappalert.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INavigationStartedCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

/**
 * Hands out the processor, details, handler, configuration handler and navigation callback for
 * the alert module, built through their generated underscore classes.
 */
public class AlertImplementationsProvider extends ImplementationsProvider {

    /**
     * Set once in the constructor and read only by getNotificationProcessor.
     */
    private String mModuleId;

    public AlertImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @Nullable
    @Override
    public INotificationProcessor getNotificationProcessor(Context context) {
        // The module id is not injected, so it is set here before the processor can notify.
        AlertNotificationProcessor result = AlertNotificationProcessor_.getInstance_(context);
        result.setModuleId(mModuleId);
        return result;
    }

    @NonNull
    @Override
    public IModuleDetails getDetailsProvider(Context context) {
        // Nothing is cached here, so two calls give two separate details objects.
        return AlertModuleDetails_.getInstance_(context);
    }

    @NonNull
    @Override
    public IModuleHandler getHandler(Context context) {
        return AlertModuleHandler_.getInstance_(context);
    }

    /**
     * The interface contract declares this Nullable, yet the getInstance_ call here always
     * constructs an object, so null is never returned.
     */
    @Nullable
    @Override
    public IConfigurationHandler getConfigurationHandler(Context context) {
        return AlertConfigurationHandler_.getInstance_(context);
    }

    @Nullable
    @Override
    public INavigationStartedCallback getNavigationStartedCallback(Context context) {
        // A new callback per call; it reaches the store through the adapter set in its own init_.
        return AlertNavigationStartedCallback_.getInstance_(context);
    }
}
