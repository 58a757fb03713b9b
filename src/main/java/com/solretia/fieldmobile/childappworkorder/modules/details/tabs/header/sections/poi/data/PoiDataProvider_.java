/*
 * Subclass of PoiDataProvider that gets its database manager from a Context and moves provideAsync
 * off the caller's thread. getInstance_ builds a new instance on every call and fills
 * mDatabaseManager through init_, and rebind swaps the context and fetches the manager again.
 * Because the lookup is queued, callers get the POI result only through the posted event, never as
 * a return value.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.BackgroundExecutor;

public final class PoiDataProvider_ extends PoiDataProvider {
  private Context context_;

  private PoiDataProvider_(Context context) {
    context_ = context;
    init_();
  }

  public static PoiDataProvider_ getInstance_(Context context) {
    return new PoiDataProvider_(context);
  }

  private void init_() {
    mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
  }

  public final void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public final void provideAsync(final WorkOrderDataObject activeWorkOrder) {
    // A zero delay means the task is queued with no scheduled wait.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          PoiDataProvider_.super.provideAsync(activeWorkOrder);
        } catch (Throwable e) {
          // Throwables that escape the parent call are passed to the default uncaught handler
          // instead of being lost inside the executor. The parent catches Exception only around
          // the lookup, so errors and a failing final post still reach this handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
