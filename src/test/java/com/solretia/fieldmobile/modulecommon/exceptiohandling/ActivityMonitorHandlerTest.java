/*
 * Tests how ActivityMonitorHandler writes log rows, read back through LogActivityAdapter. setUp
 * points DatabaseHelper at the Robolectric application, loads user preferences with user "5" and
 * company 3, and registers the handler for MAIN_APP. The test switches setActivateTracing off and
 * then on. With tracing off, logException stores nothing. With it on, it stores one ERROR row that
 * carries the operation, the details, the entity type and the ids from the preferences, while
 * logDebug adds nothing more. tearDown puts the previous default handler back and drops the
 * DatabaseHelper instance, so the next test starts again.
 */
package com.solretia.fieldmobile.modulecommon.exceptiohandling;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solretia.fieldmobile.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.dataaccess.LogActivityAdapter;
import com.solretia.fieldmobile.dataaccess.model.monitoring.ActivityLogDataObject;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMonitorHandlerTest {

    /**
     * Read when the test object is made, before setUp registers the handler, so tearDown can
     * restore whatever default was in place.
     */
    private final Thread.UncaughtExceptionHandler mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ActivityMonitorHandler mHandler;
    private LogActivityAdapter mLogs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.setContext(app);
        UserPreferences.load(app);
        // Stored as the string "5" but expected on the row as the number 5.
        UserPreferences.getInstance().setCurrentAuthUserID("5");
        UserPreferences.getInstance().setCompanyID(3);
        ActivityMonitorHandler.register(app, ActivityLogEntityType.MAIN_APP);
        mHandler = ActivityMonitorHandler.getInstance();
        mLogs = new LogActivityAdapter();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(mPreviousHandler);
        DatabaseHelper.removeInstance();
    }

    @Test
    public void storesLogRowOnlyWhenTracingIsOn() throws Exception {
        UserPreferences.getInstance().setActivateTracing(false);
        mHandler.logException("Sync", "while off");
        assertEquals(0, mLogs.getAllRecords().size());

        UserPreferences.getInstance().setActivateTracing(true);
        mHandler.logException("Sync", "while on");

        // the row is written on a thread of its own
        List<ActivityLogDataObject> rows = mLogs.getAllRecords();
        // Polls at most 100 times, 20 ms apart, for about two seconds, and stops at the first row
        // found.
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            Thread.sleep(20);
            rows = mLogs.getAllRecords();
        }
        assertEquals(1, rows.size());
        ActivityLogDataObject row = rows.get(0);
        assertEquals("Sync", row.getOperation());
        assertEquals("while on", row.getOperationDetails());
        // logException always writes at ERROR level, whatever the operation is.
        assertEquals(LogLevelType.ERROR, row.getLogLevelType());
        assertEquals(ActivityLogEntityType.MAIN_APP, row.getEntityType());
        assertEquals(5, row.getUserId());
        assertEquals(3, row.getCompanyId());

        // debug entries also need the user activity tracing, which is off
        mHandler.logDebug("Sync", "debug");
        assertEquals(1, mLogs.getAllRecords().size());
    }
}
