/*
 * Wraps ShiftSendResponseCallback so that onResponseSent, onFailure and onDeviceLocked each only
 * queue the parent's handling and return, and showToast only posts it. The Context is given at
 * construction and can be swapped with rebind, which rewrites mContext for later calls. Errors
 * thrown by the parent's handlers go to the default uncaught-exception handler.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solretia.fieldmobile.childappshift.domain_model.ShiftResponseContent;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the three outcomes on a BackgroundExecutor thread and the toast on the main thread.
 */
public final class ShiftSendResponseCallback_
    extends ShiftSendResponseCallback
{

    private Context context_;
    /**
     * Bound to the main looper at construction, so the instance can be built on any thread and
     * still post to the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ShiftSendResponseCallback_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ShiftSendResponseCallback_ getInstance_(Context context) {
        return new ShiftSendResponseCallback_(context);
    }

    private void init_() {
        // mContext is the field the parent reads, and rebind repeats this step.
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onResponseSent(final ShiftResponseContent responseContent) {
        // The response is captured by the task. The caller gets no result and cannot see the
        // parent's outcome or its exceptions.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftSendResponseCallback_.super.onResponseSent(responseContent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onFailure(final ShiftResponseContent responseContent, final String error) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftSendResponseCallback_.super.onFailure(responseContent, error);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onDeviceLocked(final ShiftResponseContent responseContent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShiftSendResponseCallback_.super.onDeviceLocked(responseContent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showToast() {
        // Toast needs a thread with a looper, so the call is posted to the main thread even when
        // it is made from a background task.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the parent's method; calling showToast() here
                // would post again without end.
                ShiftSendResponseCallback_.super.showToast();
            }
        });
    }

}
