/*
 * Generated subclass that injects the database manager and moves processSyncData onto
 * AndroidAnnotations' BackgroundExecutor.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class PoiSyncDataProcessor_
    extends PoiSyncDataProcessor
{
    private Context context_;

    private PoiSyncDataProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static PoiSyncDataProcessor_ getInstance_(Context context) {
        return new PoiSyncDataProcessor_(context);
    }

    /**
     * Only the database manager is injected, because the base class has no context field.
     */
    private void init_() {
        mPoiDatabaseManager = PoiDatabaseManager_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void processSyncData(final String syncMessageContent) {
        // The caller returns before any parsing or storing happens; the message is a final
        // parameter so the task can read it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PoiSyncDataProcessor_.super.processSyncData(syncMessageContent);
                } catch (Throwable throwable) {
                    // Errors from addPois or the event post are passed here to the default
                    // uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

}
