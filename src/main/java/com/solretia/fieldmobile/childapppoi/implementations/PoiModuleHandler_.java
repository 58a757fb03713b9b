/*
 * Generated subclass that builds the injected beans from a context and reroutes clearUserData and
 * notifyClosing onto AndroidAnnotations' BackgroundExecutor. Callers of those two methods get
 * control back at once, while the inherited bodies run later on a worker thread. start and
 * handleBackPress are not overridden, so they stay on the calling thread.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps_;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;
import com.solretia.fieldmobile.childapppoi.modules.NavigationHandler_;

import org.androidannotations.api.BackgroundExecutor;

public final class PoiModuleHandler_
    extends PoiModuleHandler
{
    private Context context_;

    private PoiModuleHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static PoiModuleHandler_ getInstance_(Context context) {
        return new PoiModuleHandler_(context);
    }

    /**
     * Fills every injected field from context_, so it must run before any inherited method; both
     * the constructor and rebind call it.
     */
    private void init_() {
        mSharedPrefs = PoiSharedPrefOps_.getInstance_(context_);
        mNavigationHandler = NavigationHandler_.getInstance_(context_);
        mPoiDatabaseManager = PoiDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void clearUserData() {
        // The task has empty id and serial strings and zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PoiModuleHandler_.super.clearUserData();
                } catch (Throwable throwable) {
                    // The inherited clearUserData already catches Exception, so only Errors reach
                    // this point; they are passed to the process-wide default handler instead of
                    // being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public final void notifyClosing() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PoiModuleHandler_.super.notifyClosing();
                } catch (Throwable throwable) {
                    // notifyClosing has no catch of its own, so any throwable from the preference
                    // calls ends up here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }
}
