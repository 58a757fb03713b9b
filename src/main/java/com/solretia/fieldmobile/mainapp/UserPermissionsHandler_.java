/*
 * Lazily creates one process-wide instance bound to the application context. It also makes
 * refreshData run on BackgroundExecutor instead of on the calling thread.
 */
package com.solretia.fieldmobile.mainapp;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPermissionsHandler_ extends UserPermissionsHandler {
  private Context context_;

  private UserPermissionsHandler_(Context context) {
    context_ = context;
  }

  private void init_() {
  }

  public static UserPermissionsHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view notifier is cleared during construction and restored afterwards, so
      // creating the instance does not register it with whatever notifier was active.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new UserPermissionsHandler_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static UserPermissionsHandler_ instance_;

  @Override
  public final void refreshData() {
    // The superclass body runs on an executor thread, and any Throwable it throws goes to the
    // default uncaught exception handler. Because the superclass constructor calls this override,
    // even the first refresh runs asynchronously.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          UserPermissionsHandler_.super.refreshData();
        }
         catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

}
