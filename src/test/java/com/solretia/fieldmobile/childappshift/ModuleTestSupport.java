/*
 * Static helpers that put process-wide state into test mode for the shift and status module tests.
 * setUp makes background work run inline, clears module singletons, makes uncaught exceptions
 * fail, and loads the database context, activity monitor and preferences. tearDown puts back only
 * the default executor. The install methods create recorders that register themselves as the
 * static ServerRequester and Notifier instances. throughResponseQueue sends a response through the
 * same XML round trip that ResponseContent takes, so tests see what survives serialisation.
 */
package com.solretia.fieldmobile.childappshift;

import android.app.Application;

import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.ResponseContent;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the shift and status modules (hosted by mainapp.ModuleHost): a ServerRequester
 * and a Notifier that record their calls.
 */
public final class ModuleTestSupport {

    /**
     * Only static members are used, so no instances are made.
     */
    private ModuleTestSupport() {
    }

    /**
     * Records the module id of each call by kind; the company-employee search is ignored.
     */
    public static class RecordingServerRequester extends ServerRequester {
        public final List<String> initialDataRequests = new ArrayList<>();
        public final List<String> companyShiftRequests = new ArrayList<>();
        public final List<Object> responses = new ArrayList<>();
        public final List<String> responseModules = new ArrayList<>();
        /**
         * Only the last call's flag is kept.
         */
        public boolean lastDeleteOthers;

        RecordingServerRequester() {
            // Assigns the inherited sInstance, so each new recorder replaces the previous one
            // there.
            sInstance = this;
        }

        @Override
        public void downloadInitialDataAsync(String moduleId) {
            initialDataRequests.add(moduleId);
        }

        @Override
        public void sendResponseAsync(String moduleId, Object data, boolean deleteOthers) {
            // Both lists grow together, so index i in responseModules and in responses belongs to
            // the same call.
            responseModules.add(moduleId);
            responses.add(data);
            lastDeleteOthers = deleteOthers;
        }

        @Override
        public void searchCompanyEmployeeAsync(String moduleId, String employeeIdentifier) {
        }

        @Override
        public void downloadCompanyShiftsAsync(String moduleId) {
            companyShiftRequests.add(moduleId);
        }
    }

    public static class RecordingNotifier extends Notifier {
        public final List<CustomNotificationData> notified = new ArrayList<>();
        /**
         * Holds one module id per clear call, with duplicates kept.
         */
        public final List<String> cleared = new ArrayList<>();

        RecordingNotifier() {
            sInstance = this;
        }

        @Override
        public void notify(String moduleId, NotificationPriorityType priority, int messagesCount, boolean finishedLoading) {
        }

        @Override
        public void notifyDeleted(String moduleId, Serializable itemData) {
        }

        @Override
        public void notify(String moduleId, NotificationPriorityType priority, boolean replace, CustomNotificationData... notificationData) {
            // The items are stored in the order they were passed.
            for (CustomNotificationData data : notificationData) {
                notified.add(data);
            }
        }

        @Override
        public void clearNotifications(String moduleId) {
            cleared.add(moduleId);
        }
    }

    /**
     * Runs @Background work inline, gives the module singletons this test's application and
     * installs the recorders.
     */
    public static void setUp(Class<?>... singletons) throws Exception {
        // Every task runs on the calling thread, so background effects are done when the
        // triggering call returns.
        BackgroundExecutor.setExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        for (Class<?> singleton : singletons) {
            // Each class must declare a static instance_ field, or setUp throws
            // NoSuchFieldException.
            java.lang.reflect.Field field = singleton.getDeclaredField("instance_");
            field.setAccessible(true);
            field.set(null, null);
        }
        // A failure in background work reaches the default handler: make it fail the test.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                throw new AssertionError(ex);
            }
        });
        Application application = RuntimeEnvironment.getApplication();
        DatabaseHelper.setContext(application);
        ActivityMonitorHandler.register(application, ActivityLogEntityType.CHILD_SHIFT);
        UserPreferences.load(application);
        // Tests get 1 vehicle for the driver.
        UserPreferences.getInstance().setVehiclesForDriver(1);
    }

    /**
     * Gives the next test classes of this JVM the real background executor back.
     */
    public static void tearDown() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    public static RecordingServerRequester installServerRequester() {
        // Each call makes a new recorder that becomes sInstance, so a test should keep and read
        // the one returned last.
        return new RecordingServerRequester();
    }

    public static RecordingNotifier installNotifier() {
        return new RecordingNotifier();
    }

    /**
     * The path a response takes: the main app serialises it inside ResponseContent, and
     * ResponseProcessor reads it back before calling the module's callback.
     */
    public static Object throughResponseQueue(Object response) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Wraps the response in a ResponseContent, serialises it to an XML string, reads it back
        // as ResponseContent and unwraps it, so the caller gets the response as it comes out of
        // that round trip.
        String xml = XmlUtils.serialize(application, new ResponseContent("pkg", 1, "7", response));
        return XmlUtils.deserialize(application, ResponseContent.class, xml).getResponse();
    }
}
