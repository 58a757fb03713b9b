/*
 * Subclass of DeviceHelper that supplies the injected context and enforces the threading its
 * annotations request. generateUniqueDeviceID always executes on the main thread, and
 * handleResultAsync always runs on a background executor. Instances come only from getInstance_,
 * and rebind swaps in a new context later.
 */
package com.solretia.fieldmobile.mainapp.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solretia.fieldmobile.modulecommon.interfaces.IOperationCallback;

import org.androidannotations.api.BackgroundExecutor;

public final class DeviceHelper_
        extends DeviceHelper {

    private Context context_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created the
     * instance.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private DeviceHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new instance; nothing is cached.
     */
    public static DeviceHelper_ getInstance_(Context context) {
        return new DeviceHelper_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void generateUniqueDeviceID(final IOperationCallback<String, Object> callback) {
        // On the main thread the call runs inline and finishes before returning; on any other
        // thread it is queued and returns at once.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.generateUniqueDeviceID(callback);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    DeviceHelper_.super.generateUniqueDeviceID(callback);
                }
            });
        }
    }

    @Override
    public final void handleResultAsync(final IOperationCallback<String, Object> callback, final String deviceID) {
        // Runs with zero delay. Any throwable from the callback goes to the default uncaught
        // exception handler, so it is not silently lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    DeviceHelper_.super.handleResultAsync(callback, deviceID);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
