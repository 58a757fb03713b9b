/*
 * Supplies one shared AlertSharedPrefOps. The first getInstance_ call builds it from the
 * application context, and the parent constructor opens the preferences file. Every later call
 * returns that same object.
 */
package com.solretia.fieldmobile.childappalert.data_access;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertSharedPrefOps_ extends AlertSharedPrefOps {

	private Context context_;

	private AlertSharedPrefOps_(Context context) {
		super(context);
		context_ = context;
	}

	public static AlertSharedPrefOps_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current view-change notifier is set aside while the instance is built and
			// restored afterwards, so construction runs with no notifier installed.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new AlertSharedPrefOps_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private static AlertSharedPrefOps_ instance_;

	private void init_() {
	}

}
