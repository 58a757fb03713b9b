/*
 * Supplies the Activity root context to StatusListViewAdapter. Each getInstance_ call builds a new
 * adapter, and rebind replaces the context and runs the same check again.
 */
package com.solretia.fieldmobile.childappstatus.modules.main;

import android.app.Activity;
import android.content.Context;

public final class StatusListViewAdapter_ extends StatusListViewAdapter {
    private Context context_;

    private StatusListViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static StatusListViewAdapter_ getInstance_(Context context) {
        return new StatusListViewAdapter_(context);
    }

    private void init_() {
        // Only an Activity context fills mActivityContext; any other context leaves it unset.
        if (context_ instanceof Activity) {
            mActivityContext = (Activity) context_;
        } else {
            StringBuilder sbWarn = new StringBuilder();
            String parentClassSimpleName = context_.getClass().getSimpleName();

            sbWarn.append("Due to Context class ");
            sbWarn.append(parentClassSimpleName);
            sbWarn.append(", the @RootContext Activity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
