/*
 * Generated subclass that injects the root context and a StatusDatabaseManager into the handler.
 * It reroutes clearUserData to a BackgroundExecutor task, so the host's call returns before the
 * delete finishes.
 */
package com.solretia.fieldmobile.childappstatus.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class StatusModuleHandler_
    extends StatusModuleHandler
{

    private Context context_;

    private StatusModuleHandler_(Context context) {
        super();
        context_ = context;
        // init_ runs inside the constructor, so the fields are set before getInstance_ hands the
        // bean out.
        init_();
    }

    public static StatusModuleHandler_ getInstance_(Context context) {
        return new StatusModuleHandler_(context);
    }

    private void init_() {
        mStatusDatabaseManager = StatusDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void clearUserData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    StatusModuleHandler_.super.clearUserData();
                } catch (Throwable e) {
                    // Failures the parent does not catch, such as one inside removeUserData, which
                    // sits outside its try, reach the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
