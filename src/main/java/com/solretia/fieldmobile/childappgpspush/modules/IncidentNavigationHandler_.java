/*
 * Supplies IncidentNavigationHandler instances bound to a Context. init_ sets the activity field
 * only when the Context is an AppCompatActivity. For any other Context the field is left as it
 * was, which means unset on a new instance. rebind replaces the Context and repeats the check.
 */
package com.solretia.fieldmobile.childappgpspush.modules;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public final class IncidentNavigationHandler_
    extends IncidentNavigationHandler
{

    private Context context_;

    private IncidentNavigationHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static IncidentNavigationHandler_ getInstance_(Context context) {
        return new IncidentNavigationHandler_(context);
    }

    private void init_() {
        if (context_ instanceof AppCompatActivity) {
            mActivityContext = ((AppCompatActivity) context_);
        } else {
            new StringBuilder("Due to Context class ").append(context_.getClass().getSimpleName())
                    .append(", the @RootContext AppCompatActivity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}
