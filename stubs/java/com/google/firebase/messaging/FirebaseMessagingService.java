// Stand-in for Firebase's FirebaseMessagingService (see BUILD.md "Decisions"). It is a plain
// Service: an intent with ACTION_MESSAGING_EVENT (string extras = message data) reaches
// onMessageReceived, one with ACTION_NEW_TOKEN (extra "token") reaches onNewToken. deliver() is
// the push entry for the host: it starts the app's own service with such an intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    /** Push entry: delivers the message to the given service of the app. */
    public static ComponentName deliver(Context context, Class<? extends FirebaseMessagingService> service,
                                        RemoteMessage message) {
        Intent intent = message.toIntent();
        intent.setClass(context, service);
        return context.startService(intent);
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
