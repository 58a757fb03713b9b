/*
 * Wraps VibrationNotificationHandler so that add only queues work. The caller gets control back at
 * once, and the parent's add runs later on an executor thread with the same priority type. A new
 * handler is built for every getInstance_ call.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Generated subclass; hands the context to the handler's constructor and moves add() onto a
 * background executor.
 */
public final class VibrationNotificationHandler_ extends VibrationNotificationHandler {

    private Context context_;

    private VibrationNotificationHandler_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static VibrationNotificationHandler_ getInstance_(Context context) {
        return new VibrationNotificationHandler_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void add(final NotificationPriorityType priorityType) {
        // With no id, no delay and an empty serial key, this task is neither postponed nor queued
        // behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's add is called through the qualified super reference. A plain
                    // add call would re-enter this override and queue a new task every time.
                    VibrationNotificationHandler_.super.add(priorityType);
                } catch (Throwable e) {
                    // Any failure in the parent's add is handed to the thread's default uncaught
                    // handler, so it is reported instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
