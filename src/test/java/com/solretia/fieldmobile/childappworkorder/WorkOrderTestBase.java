/*
 * Runs the work-order module under Robolectric the way the main app hosts it and records what the
 * module hands back. Each test gets a UTC default time zone, fresh module singletons and a
 * single-thread background executor. It also gets a logged-in employee and recording doubles
 * installed as the main app's static ServerRequester and Notifier. Every event posted on the
 * default EventBus goes into events, and every response the module sends goes into sent. queuedXml
 * and decoded turn a recorded send into the XML the main app would queue, and back into the object
 * its callback receives. settle must run before results of background work are read.
 */
package com.solretia.fieldmobile.childappworkorder;

import android.app.Application;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseHelper_;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderNotificationProcessor_;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.ResponseContent;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Hosts the module's processors as the main app calls them: a logged-in employee E7 (company time
 * UTC+2), background work on one thread the test waits for, and recording doubles of the main app's ServerRequester
 * and Notifier.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WorkOrderTestBase {

    /**
     * Module id given to the notification processor and to each send runnable.
     */
    protected static final String MODULE = "com.solretia.fieldmobile.childappworkorder";

    protected Application app;
    protected WorkOrderDatabaseManager_ db;
    protected SharedPreferencesOperations_ prefs;
    /**
     * One entry per sendResponseAsync call, as {companyID, data, isAdd}; queuedXml reads only the
     * first two.
     */
    protected final List<Object[]> sent = new ArrayList<>();
    /**
     * One entry per call of the counted notify overload, as {companyID, priority, messagesCount,
     * finishedLoading}.
     */
    protected final List<Object[]> notified = new ArrayList<>();
    protected final List<Object> events = new ArrayList<>();
    private TimeZone mTimeZone;
    private ExecutorService mExecutor;

    @Before
    public void setUpModule() throws Exception {
        // The previous default zone is kept so tearDown can restore it; UTC makes
        // millisecond-to-date conversions give the same result on any machine.
        mTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        // the module's singletons outlive one test's application: start each test afresh
        for (Class<?> c : new Class<?>[]{WorkOrderDatabaseHelper_.class, WorkOrderDatabaseManager_.class,
                SharedPreferencesOperations_.class, ConfigurationHandler_.class}) {
            // Nulls each field typed as its own class, the cached instance, so getInstance_ builds
            // a new one against this test's application. Such a field must be static, since
            // set(null, ...) on an instance field throws.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // A single thread runs background tasks strictly in submission order, which is what lets
        // settle wait for them with one marker task.
        mExecutor = Executors.newSingleThreadExecutor();
        BackgroundExecutor.setExecutor(mExecutor);
        // Context, preferences and the logged-in employee are in place before the database manager
        // and preferences singletons are first obtained below.
        DatabaseHelper.setContext(app);
        UserPreferences.load(app);
        UserPreferences.getInstance().setCurrentAuthEmployeeNumber("E7");
        UserPreferences.getInstance().setCompanyTimezoneUTCOffset(2);
        ActivityMonitorHandler.register(app, ActivityLogEntityType.CHILD_WORKORDER);
        // Each constructor stores itself in the inherited static sInstance, so the objects need no
        // other reference to stay reachable.
        new RecordingServerRequester();
        new RecordingNotifier();
        // onEvent takes Object, so with EventBus's default event inheritance every event posted to
        // the default bus is recorded.
        EventBus.getDefault().register(this);
        db = WorkOrderDatabaseManager_.getInstance_(app);
        prefs = SharedPreferencesOperations_.getInstance_(app);
    }

    @After
    public void tearDownModule() {
        // The default bus is static, so without unregistering, this test's object would go on
        // recording events from later tests.
        EventBus.getDefault().unregister(this);
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        mExecutor.shutdown();
        TimeZone.setDefault(mTimeZone);
    }

    public void onEvent(Object event) {
        events.add(event);
    }

    protected static String resource(String name) throws Exception {
        // Reads a fixture from the classpath folder workorder as UTF-8; a missing fixture makes
        // the stream null and fails the test.
        return IOUtils.toString(WorkOrderTestBase.class.getResourceAsStream("/workorder/" + name), StandardCharsets.UTF_8);
    }

    /** Waits for the module's background work queued so far. */
    protected void settle() throws Exception {
        // The empty task runs only after everything queued before it has finished. Tasks those
        // tasks queue after this point are not awaited.
        mExecutor.submit(() -> { }).get();
    }

    /** A push message as MessagesHelper hands it to the module. */
    protected void push(String content) throws Exception {
        WorkOrderNotificationProcessor_ processor = WorkOrderNotificationProcessor_.getInstance_(app);
        // The module id is set before process, since the processor runs with whatever id it holds.
        processor.setModuleId(MODULE);
        processor.process(content, MessageOperationType.UPDATE, NotificationPriorityType.HIGH);
        settle();
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> eventsOf(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                result.add((T) e);
            }
        }
        return result;
    }

    /**
     * Flattens the ids from every DataChangedEvent in posting order, keeping duplicates.
     */
    protected List<String> changedIds() {
        List<String> ids = new ArrayList<>();
        for (DataChangedEvent e : eventsOf(DataChangedEvent.class)) {
            ids.addAll(e.getModifiedExternalIds());
        }
        return ids;
    }

    /** The response as the main app queues it (XML of its ResponseContent). */
    protected String queuedXml(int index) throws Exception {
        Object[] call = sent.get(index);
        // Wraps the recorded companyID and payload in a ResponseContent and serializes it.
        return XmlUtils.serialize(app, new ResponseContent((String) call[0], 5, "-1", call[1]));
    }

    /** The queued response read back as the main app's ResponseProcessor hands it to the callback. */
    protected Object decoded(int index) throws Exception {
        // A round trip through XML, so the callback gets a newly deserialized object rather than
        // the instance the module sent.
        return XmlUtils.deserialize(app, ResponseContent.class, queuedXml(index)).getResponse();
    }

    /**
     * An inner class, so its writes go to the current test's sent list; the download and search
     * requests do nothing.
     */
    private class RecordingServerRequester extends ServerRequester {
        RecordingServerRequester() {
            sInstance = this;
        }

        @Override
        public void downloadInitialDataAsync(String companyID) {
        }

        @Override
        public void sendResponseAsync(String companyID, Object data, boolean isAdd) {
            sent.add(new Object[]{companyID, data, isAdd});
        }

        @Override
        public void searchCompanyEmployeeAsync(String companyID, String employeeIdentifier) {
        }

        @Override
        public void downloadCompanyShiftsAsync(String companyID) {
        }
    }

    /**
     * Records only the counted notify overload; deletions, custom notifications and clearing are
     * ignored.
     */
    private class RecordingNotifier extends Notifier {
        RecordingNotifier() {
            sInstance = this;
        }

        @Override
        public void notify(String companyID, NotificationPriorityType priority, int messagesCount, boolean finishedLoading) {
            notified.add(new Object[]{companyID, priority, messagesCount, finishedLoading});
        }

        @Override
        public void notifyDeleted(String itemID, Serializable itemData) {
        }

        @Override
        public void notify(String companyID, NotificationPriorityType priority, boolean finishedLoading, CustomNotificationData... notificationData) {
        }

        @Override
        public void clearNotifications(String companyID) {
        }
    }
}
