/*
 * Enumerates the child modules the main app knows and ties each one to the provider of its
 * implementations, its module id string and a status notification id. A static map built from all
 * constants lets locate turn a module id, a package-style string, back into its constant. Each
 * getter asks the module's provider for an implementation for the given context. For every
 * interface except details and handler, a null answer is replaced by a fresh do-nothing instance,
 * so callers can invoke the result without null checks.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.childappalert.implementations.AlertImplementationsProvider;
import com.solretia.fieldmobile.childappgpspush.implementations.IncidentPushImplementationsProvider;
import com.solretia.fieldmobile.childappintercad.implementations.CadImplementationsProvider;
import com.solretia.fieldmobile.childapppoi.implementations.PoiImplementationsProvider;
import com.solretia.fieldmobile.childappshift.implementations.ShiftImplementationsProvider;
import com.solretia.fieldmobile.childappstatus.implementations.StatusImplementationsProvider;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderImplementationsProvider;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyEmployeeProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyShiftsProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IConfigurationHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IInitialDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INavigationStartedCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISyncDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

import java.util.HashMap;

public enum Module {
    /**
     * Each constant passes its provider, its module id and its notification id, and the provider
     * is built with the same package string that becomes the id.
     */
    Alert(
            new AlertImplementationsProvider(Package.ALERT),
            Package.ALERT,
            NotificationIds.ALERT_MODULE
    ),

    IncidentPush(
            new IncidentPushImplementationsProvider(Package.INCIDENT_PUSH),
            Package.INCIDENT_PUSH,
            NotificationIds.INCIDENT_MODULE
    ),

    Cad(
            new CadImplementationsProvider(Package.CAD),
            Package.CAD,
            NotificationIds.CAD_MODULE
    ),

    Shift(
            new ShiftImplementationsProvider(Package.SHIFT),
            Package.SHIFT,
            NotificationIds.SHIFT_MODULE
    ),

    Status(
            new StatusImplementationsProvider(Package.STATUS),
            Package.STATUS,
            NotificationIds.STATUS_MODULE
    ),
    
    POI(
            new PoiImplementationsProvider(Package.POI),
            Package.POI,
            NotificationIds.POI_MODULE
    ),
    
    Workorder(
            new WorkOrderImplementationsProvider(Package.WORKORDER),
            Package.WORKORDER,
            NotificationIds.WORKORDER_MODULE
    ),

    /**
     * WorkorderA1 and SecondaryAssignment reuse the work-order provider class with their own
     * package strings. They are therefore distinct keys in the lookup, but they share notification
     * id 7 with Workorder, so getStatusNotificationId cannot tell the three apart.
     */
    WorkorderA1(
            new WorkOrderImplementationsProvider(Package.WORKORDER_A1),
            Package.WORKORDER_A1,
            NotificationIds.WORKORDER_MODULE
    ),

    SecondaryAssignment(
            new WorkOrderImplementationsProvider(Package.SECONDARY_ASSIGNMENT),
            Package.SECONDARY_ASSIGNMENT,
            NotificationIds.WORKORDER_MODULE
    )
    ;

    /**
     * Keyed by module id and filled once in the static block below. Java runs that block after
     * every enum constant is constructed, so values() is complete there. With nine distinct
     * package strings the map holds nine entries; a repeated id would keep only the later
     * constant.
     */
    private static HashMap<String, Module> sLookup = new HashMap<String, Module>();

    static {
        for (Module module: Module.values()) {
            sLookup.put(module.mModuleId, module);
        }
    }

    @Nullable
    public static Module locate(String moduleId) {
    	// A null id gives null without touching the map, and an unknown id also gives null. For
    	// example, "com.solretia.fieldmobile.childappshift" returns Shift.
    	return moduleId == null ? null : sLookup.get(moduleId);
    }
    
    @NonNull
    private final String mModuleId;
    
    @NonNull
    private final ImplementationsProvider mImplementationsProvider;
    
    private final int mStatusNotificationId;
    
    /**
     * Runs only while the constants above are created, once per constant, so the three fields
     * never change afterwards.
     */
    Module(@NonNull ImplementationsProvider implementationsProvider, @NonNull String moduleId, int statusNotificationId) {
    	mModuleId = moduleId;
    	mImplementationsProvider = implementationsProvider;
    	mStatusNotificationId = statusNotificationId;
    }
    
    @NonNull
    public final String getModuleId() {
    	return mModuleId;
    }

    @NonNull
    public final IModuleDetails getDetailsProvider(Context context) {
        // Returned exactly as the provider gives it, with no fallback unlike the getters below, so
        // the @NonNull promise here depends on the provider.
        return mImplementationsProvider.getDetailsProvider(context);
    }

    @NonNull
    public final IModuleHandler getHandler(Context context) {
        return mImplementationsProvider.getHandler(context);
    }

    @NonNull
    public final ISyncDataProcessor getSyncDataProcessor(Context context) {
        // This is the pattern the following getters share: ask the provider with this context, and
        // if it has no implementation, substitute a default that ignores every call. A default is
        // a new object on each call and is not cached, so two calls do not return the same
        // instance.
        ISyncDataProcessor dataProcessor = mImplementationsProvider.getSyncDataProcessor(context);
        if (dataProcessor == null) {
            dataProcessor = getDefaultSyncDataProcessor();
        }
        return dataProcessor;
    }

    @NonNull
    public final ICompanyShiftsProcessor getCompanyShiftsProcessor(Context context) {
        ICompanyShiftsProcessor companyShiftsProcessor = mImplementationsProvider.getCompanyShiftsProcessor(context);
    	if (companyShiftsProcessor == null) {
            companyShiftsProcessor = getDefaultCompanyShiftProcessor();
    	}
    	return companyShiftsProcessor;
    }

    @NonNull
    public final ICompanyEmployeeProcessor getCompanyEmployeeProcessor(Context context) {
        ICompanyEmployeeProcessor employeeProcessor = mImplementationsProvider.getCompanyEmployeeProcessor(context);
    	if (employeeProcessor == null) {
            employeeProcessor = getDefaultEmployeeProcessor();
    	}
    	return employeeProcessor;
    }

    @NonNull
    public final IInitialDataProcessor getInitialDataProcessor(Context context) {
        IInitialDataProcessor dataProcessor = mImplementationsProvider.getInitialDataProcessor(context);
        if (dataProcessor == null) {
            dataProcessor = getDefaultInitialDataProcessor();
        }
        return dataProcessor;
    }

    @NonNull
    public final INotificationProcessor getNotificationProcessor(Context context) {
        INotificationProcessor dataProcessor = mImplementationsProvider.getNotificationProcessor(context);
        if (dataProcessor == null) {
            dataProcessor = getDefaultNotificationProcessor();
        }
        return dataProcessor;
    }

    @NonNull
    public final ISendResponseCallback getSendResponseCallback(Context context) {
        ISendResponseCallback sendResponseCallback = mImplementationsProvider.getSendResponseCallback(context);
    	if (sendResponseCallback == null) {
            sendResponseCallback = getDefaultSendResponseCallback();
    	}
    	return sendResponseCallback;
    }

    @NonNull
    public final IConfigurationHandler getConfigurationHandler(Context context) {
        IConfigurationHandler result = mImplementationsProvider.getConfigurationHandler(context);
    	if (result == null) {
            result = getDefaultConfigurationHandler();
    	}
    	return result;
    }

    @NonNull
    public final INavigationStartedCallback getNavigationStartedCallback(Context context) {
        INavigationStartedCallback result = mImplementationsProvider.getNavigationStartedCallback(context);
    	if (result == null) {
            result = getDefaultNavigationStartedCallback();
    	}
    	return result;
    }

    /**
     * The value fixed at construction; it is 7 for all three work-order modules.
     */
    public final int getStatusNotificationId() {
    	return mStatusNotificationId;
    }

    @NonNull
    private ISyncDataProcessor getDefaultSyncDataProcessor() {
        return new ISyncDataProcessor() {
            @Override
            public void processSyncData(String syncMessageContent) {
            }

            @Override
            public void notifySyncInProgress(String token) {
            }

            @Override
            public void notifySyncPaused() {
            }

            @Override
            public void notifySyncFinished() {
            }

            @Override
            public void notifySyncError() {
            }
        };
    }

    @NonNull
    private IInitialDataProcessor getDefaultInitialDataProcessor() {
        // Initial data with its language code is discarded.
        return new IInitialDataProcessor() {
            @Override
            public void process(String langCode, String content) {
            }
        };
    }

    @NonNull
    private INotificationProcessor getDefaultNotificationProcessor() {
        // Notification content, operation type and priority are all discarded.
        INotificationProcessor result = new INotificationProcessor() {
            @Override
            public void process(String messageContent, MessageOperationType operationType, NotificationPriorityType priorityType) {
            }
        };
        return result;

    }

    @NonNull
    private ICompanyShiftsProcessor getDefaultCompanyShiftProcessor() {
        // Company shift content is ignored.
        ICompanyShiftsProcessor result = new ICompanyShiftsProcessor() {
            @Override
            public void process(String content) {
            }
        };
        return result;
    }

    @NonNull
    private ICompanyEmployeeProcessor getDefaultEmployeeProcessor() {
        // Employee content is ignored.
        ICompanyEmployeeProcessor result = new ICompanyEmployeeProcessor() {
            @Override
            public void process(String content) {
            }
        };
        return result;
    }

    @NonNull
    private ISendResponseCallback getDefaultSendResponseCallback() {
        // Declared with the raw interface type while the instance is parameterized with Object, so
        // one default can stand in for any response type. All three callbacks do nothing.
        ISendResponseCallback result = new ISendResponseCallback<Object>() {
            @Override
            public void onResponseSent(Object responseContent) {
            }

            @Override
            public void onFailure(Object responseContent, String error) {
            }

            @Override
            public void onDeviceLocked(Object responseContent) {
            }
        };
        return result;
    }

    @NonNull
    private IConfigurationHandler getDefaultConfigurationHandler() {
        // Limits on message counts and configuration strings are ignored for modules that supply
        // no handler of their own.
        IConfigurationHandler result = new IConfigurationHandler() {
            @Override
            public void setMaximumNumberOfMessages(int value) {
            }

            @Override
            public void setMaximumVisibleMessages(int value) {
            }

            @Override
            public void setConfiguration(String configuration) {
            }
        };
        return result;
    }

    private INavigationStartedCallback getDefaultNavigationStartedCallback() {
        // Navigation-start references are ignored.
        INavigationStartedCallback result = new INavigationStartedCallback() {
            @Override
            public void onNavigationStarted(Object reference) {
            }
        };
        return result;
    }

    /**
     * Package-style strings that serve both as provider arguments and as the module ids. locate
     * and UserPermissionsHandler match stored app package names against them, so a string here
     * must equal the stored package name exactly.
     */
    private static class Package {
    	public static final String ALERT = "com.solretia.fieldmobile.childappalert";
    	public static final String INCIDENT_PUSH = "com.solretia.fieldmobile.childappgpspush";
    	public static final String CAD = "com.solretia.fieldmobile.childappintercad";
    	public static final String SHIFT = "com.solretia.fieldmobile.childappshift";
    	public static final String STATUS = "com.solretia.fieldmobile.childappstatus";
    	public static final String POI = "com.solretia.fieldmobile.childapppoi";
    	public static final String WORKORDER = "com.solretia.fieldmobile.childappworkorder";
        public static final String WORKORDER_A1 = "com.solretia.fieldmobile.childappworkorder_a1";
        public static final String SECONDARY_ASSIGNMENT = "com.solretia.fieldmobile.childappworkorder_police";
    }

    /**
     * Status notification ids passed to the constructors and exposed through
     * getStatusNotificationId. Each constant gets its own id except the work-order ones, which
     * share WORKORDER_MODULE.
     */
    private static class NotificationIds {
        public static final int ALERT_MODULE = 1;
        public static final int INCIDENT_MODULE = 2;
        public static final int CAD_MODULE = 3;
        public static final int SHIFT_MODULE = 4;
        public static final int STATUS_MODULE = 5;
        public static final int POI_MODULE = 6;
        public static final int WORKORDER_MODULE = 7;
    }
}
