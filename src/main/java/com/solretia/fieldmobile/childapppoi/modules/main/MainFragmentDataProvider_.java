/*
 * Subclass of MainFragmentDataProvider that fills in its database and shared-preference beans from
 * a Context and moves provideAsync onto a BackgroundExecutor thread. getInstance_ builds each
 * instance and runs init_ from the constructor. rebind swaps in a new Context and runs init_
 * again, so both beans are replaced with ones built for that Context.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps_;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class MainFragmentDataProvider_ extends MainFragmentDataProvider {
	private Context context_;

	private MainFragmentDataProvider_(Context context) {
		context_ = context;
		init_();
	}

	public static MainFragmentDataProvider_ getInstance_(Context context) {
		return new MainFragmentDataProvider_(context);
	}

	private void init_() {
		mSharedPrefs = PoiSharedPrefOps_.getInstance_(context_);
		mPoiDatabaseManager = PoiDatabaseManager_.getInstance_(context_);
	}

	public final void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	public final void provideAsync(final int nrOfRecordsToRetrieve) {
		// The call returns as soon as the task is queued, and the superclass method then runs off
		// the caller's thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MainFragmentDataProvider_.super.provideAsync(nrOfRecordsToRetrieve);
				} catch (Throwable e) {
					// The superclass already catches Exception, so anything reaching here, such as
					// an Error, goes to the default uncaught-exception handler instead of being
					// lost inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
