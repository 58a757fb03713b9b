/*
 * Service connection that delivers one Message to a bound service and then disconnects itself. The
 * constructor stores the what code, the Bundle and an optional callback. When binding completes,
 * onServiceConnected wraps the binder in a Messenger, sends the stored message and unbinds from
 * the stored context. Send failures are logged and not rethrown.
 */
package com.solretia.fieldmobile.modulecommon.exceptiohandling;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.Callable;

public class ConnectionToLoggingSvc implements ServiceConnection {

    private Context mContext;
    private int mWhat;
    private Bundle mData;
    private Messenger mMessengerService;
    private Callable mCallAfterSending;

    private static final String TAG = "ConnectionToLoggingSvc";

    /**
     * @param callAfterSending Can be null
     */
    public ConnectionToLoggingSvc(final Context context,
                                  final int what,
                                  final Bundle data,
                                  @Nullable final Callable callAfterSending) {
        mContext = context;
        mWhat = what;
        mData = data;
        mCallAfterSending = callAfterSending;
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder boundService) {
        mMessengerService = new Messenger(boundService);

        sendData();
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        // Nulls the Messenger so a later send cannot reach a service that is gone.
        mMessengerService = null;
    }

    private void sendData() {
        sendMessage(mWhat, mData);
        // Unbinding runs after the send whether or not it succeeded, so each bind delivers at most
        // one message.
        unbind();
    }

    private void sendMessage(final int what, final Bundle data) {
        final int arg0 = 0;
        final int arg1 = 0;

        // The target handler is null and both int arguments are zero; only what and the Bundle
        // carry data.
        final Message msg = Message.obtain(null, what, arg0, arg1);
        msg.setData(data);

        try {
            mMessengerService.send(msg);

            // The callback runs only if send did not throw. An exception from the callback goes to
            // the same catch and is logged as a failed send.
            if (mCallAfterSending != null) {
                mCallAfterSending.call();
            }
        } catch (final Exception ee) {
            Log.e(TAG, String.format("%s ( %d )", "Could not send the message", what), ee);
        }
    }

    private void unbind() {
        if (mContext != null) {
            try {
                // Any exception from unbindService, for example when the connection is no longer
                // bound, is swallowed.
                mContext.unbindService(this);
            } catch (final Exception ee) {

            }
        }
    }
}
