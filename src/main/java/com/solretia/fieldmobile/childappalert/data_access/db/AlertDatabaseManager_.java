/*
 * Holds the single AlertDatabaseManager instance. It is built on the first request from the
 * application context, and init_ then wires in its database helper.
 */
package com.solretia.fieldmobile.childappalert.data_access.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertDatabaseManager_ extends AlertDatabaseManager {

	private Context context_;

	private AlertDatabaseManager_(Context context) {
		context_ = context;
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static AlertDatabaseManager_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new AlertDatabaseManager_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private static AlertDatabaseManager_ instance_;

	private void init_() {
		// The helper is looked up with the stored application context, so the helper opens the
		// database against that context.
		mAlertDatabaseHelper = AlertDatabaseHelper_.getInstance_(context_);
	}

}
