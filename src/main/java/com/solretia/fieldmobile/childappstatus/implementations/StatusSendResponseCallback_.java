/*
 * Generated subclass that injects the root context and overrides each annotated method of the
 * callback. The three response outcomes become BackgroundExecutor tasks that call the parent.
 * showToast becomes a post to a Handler on the main looper, and getInstance_ returns a new
 * instance on every call.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solretia.fieldmobile.childappstatus.domainmodel.StatusResponseContent;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the three outcomes on a BackgroundExecutor thread and the toast on the main thread.
 */
public final class StatusSendResponseCallback_
    extends StatusSendResponseCallback
{

    private Context context_;
    /**
     * Bound to the main looper at construction, so posted runnables run on the UI thread whichever
     * thread creates the bean or calls showToast.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private StatusSendResponseCallback_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static StatusSendResponseCallback_ getInstance_(Context context) {
        return new StatusSendResponseCallback_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onResponseSent(final StatusResponseContent responseContent) {
        // The task gets an empty id, no delay and an empty serial, so it is not queued behind
        // other tasks of this bean.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatusSendResponseCallback_.super.onResponseSent(responseContent);
                } catch (Throwable e) {
                    // The parent's DataChangedEvent post sits outside its try, so a failure there,
                    // or any non-Exception Throwable, lands in the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onFailure(final StatusResponseContent responseContent, final String error) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatusSendResponseCallback_.super.onFailure(responseContent, error);
                } catch (Throwable e) {
                    // Same routing as the success path: the parent has already logged Exceptions
                    // from the preference work, and only what escapes reaches here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onDeviceLocked(final StatusResponseContent responseContent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // A device-lock outcome may call showToast from this background thread; the
                    // override below moves the toast to the main thread.
                    StatusSendResponseCallback_.super.onDeviceLocked(responseContent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showToast() {
        // The parent's Toast needs a looper thread; posting here lets the background outcome
        // methods call showToast directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                StatusSendResponseCallback_.super.showToast();
            }
        });
    }

}
