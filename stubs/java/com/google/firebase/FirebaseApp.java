// Stand-in for Firebase's FirebaseApp (the served Firebase needs Google Play services and Google's
// servers on the device, see BUILD.md "Decisions"). Only the members the app calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp();
        }
        return sInstance;
    }
}
