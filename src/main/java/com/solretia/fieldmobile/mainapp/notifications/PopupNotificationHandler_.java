package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;

/**
 * Generated subclass; hands the context to the handler's constructor. A new handler on every call.
 */
public final class PopupNotificationHandler_ extends PopupNotificationHandler {

    private Context context_;

    private PopupNotificationHandler_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static PopupNotificationHandler_ getInstance_(Context context) {
        return new PopupNotificationHandler_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
