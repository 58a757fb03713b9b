/*
 * Hosts one push module inside the main app's activity for a single Robolectric test, and puts
 * back the process-wide state it changed. The constructor prepares the database context, the
 * activity monitor, the preferences, an inline background executor, an uncaught-exception handler
 * that fails the test and cleared module singletons, then creates the ModuleHost. start shows the
 * module, and shown and map drain the main looper before reading fragments. close must run after
 * each test, because the executor and the default handler are global to the JVM.
 */
package com.solretia.fieldmobile.childappgpspush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.RuntimeEnvironment;

/** Test host for the push modules: the module runs in the app's MainAppActivity_ (mainapp.ModuleHost); notifier double. */
public final class PushTestHost {

    /** Records what the module hands to the main app's notifier. */
    public static class RecordingNotifier extends Notifier {
        /**
         * Every data-bearing notify call appends all its items in order, so index 0 is the first
         * item ever notified in the test.
         */
        public final List<CustomNotificationData> notified = new ArrayList<>();
        /**
         * Counts clearNotifications calls for any module id.
         */
        public int cleared;

        public RecordingNotifier() {
            // Assigns the inherited static sInstance, so the RecordingNotifier built most recently
            // is the one held there.
            sInstance = this;
        }

        /**
         * Count-only notifications are dropped; only the overload that carries
         * CustomNotificationData records anything.
         */
        @Override
        public void notify(String moduleId, NotificationPriorityType priority, int count, boolean finished) {
        }

        @Override
        public void notifyDeleted(String moduleId, Serializable data) {
        }

        @Override
        public void notify(String moduleId, NotificationPriorityType priority, boolean replace, CustomNotificationData... data) {
            // A call with no data items adds nothing.
            notified.addAll(Arrays.asList(data));
        }

        @Override
        public void clearNotifications(String moduleId) {
            cleared++;
        }
    }

    private final ModuleHost mModuleHost;
    /**
     * Field initialisers run before the constructor body, so sInstance already points at this
     * recorder when the ModuleHost is created.
     */
    public final RecordingNotifier notifier = new RecordingNotifier();
    /**
     * Read at construction, before the constructor installs its own handler, so close can put the
     * earlier one back.
     */
    private final Thread.UncaughtExceptionHandler mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** Fresh state for one test: logger, preferences, background tasks run inline, new database singletons. */
    public PushTestHost(Module module, int vehiclesForDriver, Class<?>... singletons) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.setContext(app);
        ActivityMonitorHandler.register(app, ActivityLogEntityType.CHILD_INCIDENT_PUSH);
        // Any exception that reaches the default handler is turned into an AssertionError.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        UserPreferences.load(app);
        // CadModuleTest passes 1 here.
        UserPreferences.getInstance().setVehiclesForDriver(vehiclesForDriver);
        // Runnable::run makes every BackgroundExecutor task run synchronously on the calling
        // thread, so its effects are visible as soon as the triggering call returns.
        BackgroundExecutor.setExecutor(Runnable::run);
        for (Class<?> singleton : singletons) {
            // Each class passed in must declare a static field named instance_, or
            // NoSuchFieldException leaves the constructor.
            Field field = singleton.getDeclaredField("instance_");
            field.setAccessible(true);
            // Nulls the static cached instance so that it is not reused from an earlier test.
            field.set(null, null);
        }
        // Created last, once the database, preferences and executor it may use are in place.
        mModuleHost = new ModuleHost(module);
    }

    /** Starts the module as the drawer does. */
    public void start() {
        mModuleHost.start();
    }

    public MainAppActivity activity() {
        return mModuleHost.activity();
    }

    /** Runs pending main-thread work (fragment transactions) and returns the fragment shown in content_frame. */
    public Fragment shown() {
        // Fragment transactions are posted to the main looper, which Robolectric does not run on
        // its own; idle runs them so findFragmentById sees the current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The stand-in map shown by a module map fragment. */
    public GoogleMap map(Fragment mapFragment) {
        SupportMapFragment view = (SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentByTag("GOOGLE_MAP_FRAGMENT");
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        // Delivers the map callback; if it never runs, map[0] stays null and null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    public void close() {
        // Teardown runs roughly in reverse order of setup, so later test classes in the same JVM
        // do not inherit inline execution or the failing handler.
        mModuleHost.close();
        DatabaseHelper.removeInstance();
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        Thread.setDefaultUncaughtExceptionHandler(mPreviousHandler);
    }
}
