package com.solretia.fieldmobile.mainapp;

import android.content.Context;

/**
 * Generated subclass; hands the context to the observer's constructor. A new observer on every call.
 */
public final class AppLifecycleObserver_ extends AppLifecycleObserver {

    private Context context_;

    private AppLifecycleObserver_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AppLifecycleObserver_ getInstance_(Context context) {
        return new AppLifecycleObserver_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
