/*
 * Subclass of AlertNavigationHandler, created anew by each getInstance_ call, that injects the
 * shared-preference helper and, when the given Context is an AppCompatActivity, the activity
 * field.
 */
package com.solretia.fieldmobile.childappalert.modules;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps_;

public final class AlertNavigationHandler_
        extends AlertNavigationHandler {

    private Context context_;

    private AlertNavigationHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static AlertNavigationHandler_ getInstance_(Context context) {
        return new AlertNavigationHandler_(context);
    }

    /**
     * With any other Context, mActivityContext is left unchanged: null on a fresh instance, or the
     * previous activity after a rebind.
     */
    private void init_() {
        mSharedPreferences = AlertSharedPrefOps_.getInstance_(context_);
        if (context_ instanceof AppCompatActivity) {
            mActivityContext = ((AppCompatActivity) context_);
        } else {
            new StringBuilder("Due to Context class ").append(context_.getClass().getSimpleName())
                    .append(", the @RootContext AppCompatActivity won't be populated");
        }
    }

    /**
     * Re-resolves both fields against the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
