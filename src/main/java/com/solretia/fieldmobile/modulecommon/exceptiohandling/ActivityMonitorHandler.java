package com.solretia.fieldmobile.modulecommon.exceptiohandling;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.LogLevelType;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Register this class at application start with:
 * <pre>{@code
 * ActivityMonitorHandler.register(application, defaultEntityType);
 * }</pre>
 * <p>
 * Write a message to the activity log manually with:
 * <pre>{@code
 * ActivityMonitorHandler.getInstance().logException("sampleusecase", "my message");
 * }</pre>
 */
public final class ActivityMonitorHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ActivityMonitorHandler";
    private static final String TAG_PREFS_APP_EXCEPTION = "exception";
    private static final String TAG_PREFS_APP_NUMBER_OF_EXCEPTIONS = "nrOfExceptions";
    private static final String SHARED_PREFS_NAME = "FieldMobileErrors";
    private static final String USER_SHARED_PREFS_NAME = "FieldMobile";
    private static final int OPERATING_MODE = Context.MODE_PRIVATE;
    private static ActivityMonitorHandler sInstance;
    /**
     * The handler that was the default before this one. Main-thread crashes are passed on to it,
     * so the platform still ends the process.
     */
    private Thread.UncaughtExceptionHandler mAndroidMainThreadExceptionHandler;
    private Application mContext;
    private SharedPreferences mPreferences;
    private final ActivityLogEntityType mDefaultEntityType;
    private boolean mActivateUserActivityTracing;
    private StoringLogsToDatabase mStoringLogsToDatabase = new StoringLogsToDatabase();

    /**
     * The tracing flag is read once here from the "FieldMobile" preferences. After that it changes
     * only through setActivateUserActivityTracing.
     */
    private ActivityMonitorHandler(@NonNull Application context, @NonNull ActivityLogEntityType defaultEntityType) throws
            Exception {
        mContext = context;
        mDefaultEntityType = defaultEntityType;

        // This runs inside the constructor, before register installs the new instance. So it
        // captures the previous handler and not this object.
        mAndroidMainThreadExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        mPreferences = mContext.getSharedPreferences(SHARED_PREFS_NAME, OPERATING_MODE);

        final SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SHARED_PREFS_NAME, OPERATING_MODE);
        mActivateUserActivityTracing = sharedPreferences.getBoolean("ACTIVATE_USER_ACTIVITY_TRACING", false);
    }

    /**
     * Registers this class as the default uncaught exception handler
     */
    public static void register(@NonNull Application context, final ActivityLogEntityType defaultEntityType) {
        try {
            // If the constructor throws, sInstance stays null and the previous default handler
            // stays installed.
            Thread.setDefaultUncaughtExceptionHandler(sInstance = new ActivityMonitorHandler(context, defaultEntityType));
        } catch (Exception e) {
            Log.e(TAG, "Error while registering", e);
        }
    }

    /**
     * Returns null until register has succeeded, so callers must not assume an instance.
     */
    public static ActivityMonitorHandler getInstance() {
        return sInstance;
    }

    /**
     * Is triggered on an exception
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // A crash on a worker thread is logged and that thread is interrupted. It is not passed to
        // the previous handler, so the process keeps running.
        if (thread != Looper.getMainLooper().getThread()) {
            Log.e(TAG, "Logging uncaught exception", ex);

            // Worker thread
            logFatalExceptionOnWorkerThread(ex);

            // Kill this thread!
            thread.interrupt();
        } else {
            // A crash on the main thread is written synchronously before delegating, because the
            // process is about to end. It is sent later by sendPendingExceptionsAsync.
            Log.e(TAG, "Saving uncaught exception", ex);
            storePendingException(Log.getStackTraceString(ex));

            // Main thread
            if (mAndroidMainThreadExceptionHandler != null) {
                mAndroidMainThreadExceptionHandler.uncaughtException(thread, ex);
            } else {
                // With no previous handler the process ends with exit status 1.
                System.exit(1);
            }
        }

        Log.e(TAG, "Done!");
    }

    /**
     * Sends pending exceptions asynchronously to the activity log
     */
    public final void sendPendingExceptionsAsync() {
        // Reading the preferences and handing off the entries happen on a new thread, off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int sentCount = getNrOfPendingExceptions();
                    final ArrayList<String> exceptions = sentCount == 0 ? null : getExceptionsAsArrayList(sentCount);

                    if (exceptions != null) {
                        logFatalExceptionsOnMainThread(exceptions, new Callable() {
                            @Override
                            public Object call() throws Exception {
                                deletePendingExceptions(sentCount);
                                return null;
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Could not send pending exceptions", e);
                }
            }
        }).start();
    }

    /**
     * Synchronized so that two concurrent stores cannot read the same count and write to the same
     * key. Keys are 1-based: the first store writes "exception1" and sets the count to 1. commit()
     * is used rather than apply() so the data is on disk before a crashing process dies.
     */
    private synchronized boolean storePendingException(String exception) {
        final int nrOfExceptions = getNrOfPendingExceptions() + 1;
        final SharedPreferences.Editor editor = mPreferences.edit();

        editor.putString(TAG_PREFS_APP_EXCEPTION + nrOfExceptions, exception);
        editor.putInt(TAG_PREFS_APP_NUMBER_OF_EXCEPTIONS, nrOfExceptions);

        return editor.commit();
    }

    private int getNrOfPendingExceptions() {
        return mPreferences.getInt(TAG_PREFS_APP_NUMBER_OF_EXCEPTIONS, 0);
    }

    /**
     * Reads "exception1" through "exception<N>". Missing keys are skipped, so the list can be
     * shorter than nrOfExceptions.
     */
    private ArrayList<String> getExceptionsAsArrayList(int nrOfExceptions) {
        final ArrayList<String> result = new ArrayList<String>(nrOfExceptions);
        final int firstIndex = 1;
        final int endIndex = nrOfExceptions;

        for (int i = firstIndex; i <= endIndex; i++) {
            final String exception = mPreferences.getString(TAG_PREFS_APP_EXCEPTION + i, null);

            if (exception != null) {
                result.add(exception);
            }
        }
        return result;
    }

    /**
     * Synchronized with storePendingException, so entries stored after the sent ones were read
     * are kept: they are moved down to "exception1".
     */
    private synchronized void deletePendingExceptions(int sentCount) {
        final int nrOfExceptions = getNrOfPendingExceptions();
        final SharedPreferences.Editor editor = mPreferences.edit();
        // clear() empties the whole "FieldMobileErrors" file, including the counter, so numbering
        // starts again at 1. It is applied before the puts below.
        editor.clear();

        for (int i = sentCount + 1; i <= nrOfExceptions; i++) {
            editor.putString(TAG_PREFS_APP_EXCEPTION + (i - sentCount), mPreferences.getString(TAG_PREFS_APP_EXCEPTION + i, null));
        }
        if (nrOfExceptions > sentCount) {
            editor.putInt(TAG_PREFS_APP_NUMBER_OF_EXCEPTIONS, nrOfExceptions - sentCount);
        }
        editor.apply();
    }


    /**
     * Any failure is stored as a pending exception instead of being rethrown. The stored text is
     * the failure's own stack trace, not operationDetails.
     */
    private void sendToLoggingService(@NonNull LogLevelType logLevel,
                                      @NonNull ActivityLogEntityType entityType,
                                      @NonNull String operation,
                                      @NonNull String operationDetails) {
        try {

            mStoringLogsToDatabase.handleMessageLogMessage(logLevel, entityType, operation, operationDetails, mContext);
        } catch (Exception e) {
            /**
             * The only way of handling an exception here is just to store it in the shared preferences.
             */
            storePendingException(Log.getStackTraceString(e));

            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void sendToLoggingService(@NonNull LogLevelType logLevel,
                                      @NonNull ActivityLogEntityType entityType,
                                      @NonNull String operation,
                                      @NonNull ArrayList<String> operationDetailsList,
                                      @Nullable Callable callAfterSending) {
        try {

            mStoringLogsToDatabase.handleMessageLogMessage(logLevel, entityType, operation, operationDetailsList, mContext);
            if (callAfterSending != null) {
                callAfterSending.call();
            }
        } catch (Exception e) {
            /**
             * The only way of handling an exception here is just to store it in the shared preferences.
             */
            storePendingException(Log.getStackTraceString(e));

            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the message to the activity log with the fatal flag
     */
    private void logFatalExceptionOnWorkerThread(@NonNull Throwable exception) {
        // Uses the operation name "WorkerThread" and the default entity type, at FATAL level.
        sendToLoggingService(LogLevelType.FATAL, mDefaultEntityType, "WorkerThread", Log.getStackTraceString(exception));
    }

    /**
     * Sends multiple messages to the activity log with the fatal flag
     */
    private void logFatalExceptionsOnMainThread(@NonNull ArrayList<String> exceptions,
                                                @Nullable Callable callAfterSending) {
        // Uses the operation name "MainThread". Each string in the list becomes its own entry.
        sendToLoggingService(LogLevelType.FATAL, mDefaultEntityType, "MainThread", exceptions, callAfterSending);
    }

    /**
     * Logs an exception with the error flag
     */
    public final void logException(@NonNull String operation, @NonNull Throwable exception) {
        logException(operation, exception, mDefaultEntityType);
    }

    /**
     * Logs an exception with the error flag
     */
    public final void logException(@NonNull String operation, @NonNull Throwable exception, @NonNull ActivityLogEntityType entityType) {
        String message = Log.getStackTraceString(exception);

        logException(operation, message, entityType);
    }

    /**
     * Logs a message with the error flag
     */
    public final void logException(@NonNull String operation, @NonNull String message) {
        logException(operation, message, mDefaultEntityType);
    }

    /**
     * Logs a message with the error flag
     */
    public final void logException(@NonNull String operation, @NonNull String message, @NonNull ActivityLogEntityType entityType) {
        // Errors always go to logcat, whether or not tracing is enabled.
        Log.e(TAG, entityType.toString() + ": " + operation + " - " + message);

        sendToLoggingService(LogLevelType.ERROR, entityType, operation, message);
    }

    /**
     * Logs a message with the warning flag
     */
    public final void logWarning(@NonNull String operation, @NonNull String message) {
        logWarning(operation, message, mDefaultEntityType);
    }

    /**
     * Logs a message with the warning flag
     */
    public final void logWarning(@NonNull String operation, @NonNull String message, @NonNull ActivityLogEntityType entityType) {
        sendToLoggingService(LogLevelType.WARNING, entityType, operation, message);
    }

    /**
     * Logs a message with the debug flag
     */
    public final void logDebug(@NonNull String operation, @NonNull String message) {
        logDebug(operation, message, mDefaultEntityType);
    }

    /**
     * Logs a message with the debug flag
     */
    public final void logDebug(@NonNull String operation, @NonNull String message, @NonNull ActivityLogEntityType entityType) {
        // Debug, verbose and info entries are sent only when user activity tracing is on. Errors
        // and warnings are always handed on.
        if (mActivateUserActivityTracing) {
            sendToLoggingService(LogLevelType.DEBUG, entityType, operation, message);
        }
    }

    /**
     * Logs a message with the verbose flag
     */
    public final void logVerbose(@NonNull String operation, @NonNull String message, @NonNull ActivityLogEntityType entityType) {
        if (mActivateUserActivityTracing) {
            sendToLoggingService(LogLevelType.VERBOSE, entityType, operation, message);
        }
    }

    /**
     * Logs a message with the info flag
     */
    public final void logInfo(@NonNull String operation, @NonNull String message) {
        logInfo(operation, message, mDefaultEntityType);
    }

    /**
     * Logs a message with the info flag
     */
    public final void logInfo(@NonNull String operation, @NonNull String message, @NonNull ActivityLogEntityType entityType) {
        if (mActivateUserActivityTracing) {
            sendToLoggingService(LogLevelType.INFO, entityType, operation, message);
        }
    }

    /**
     * Sets if the user activity tracing should be activated or not.
     */
    public final void setActivateUserActivityTracing(boolean activateUserActivityTracing) {
        mActivateUserActivityTracing = activateUserActivityTracing;
    }
}
