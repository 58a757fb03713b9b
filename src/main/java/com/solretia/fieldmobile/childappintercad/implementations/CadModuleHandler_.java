/*
 * Subclass of CadModuleHandler that sets the navigation handler and database manager from a
 * context and runs clearUserData on the AndroidAnnotations BackgroundExecutor. getInstance_
 * returns a new object on each call, and rebind re-creates both collaborators for a new context.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;
import com.solretia.fieldmobile.childappintercad.modules.CadNavigationHandler_;

public final class CadModuleHandler_
    extends CadModuleHandler
{

    private Context context_;

    private CadModuleHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static CadModuleHandler_ getInstance_(Context context) {
        return new CadModuleHandler_(context);
    }

    private void init_() {
        mNavigationHandler = CadNavigationHandler_.getInstance_(context_);
        mDatabaseManager = CadDatabaseManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void clearUserData() {
        // Returns at once while the delete runs later on a background thread, so callers cannot
        // assume the table is empty when this call returns.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CadModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    // A failure in the delete is handed to the default uncaught-exception handler
                    // instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
