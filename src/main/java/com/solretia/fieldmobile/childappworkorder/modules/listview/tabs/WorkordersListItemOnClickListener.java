/*
 * Handles taps on work-order list rows. The tapped view's tag is read as the order's external id,
 * and the rest of the work happens on a background thread. If the configuration offers at least
 * one details tab, the id is stored in shared preferences before the single-order tabs are shown.
 * Otherwise the tap does nothing. Any failure along the way is logged, not rethrown.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.handlers.NavigationHandler;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Reacts to an user selecting a workorder from the list.
 */
@EBean
public class WorkordersListItemOnClickListener implements android.view.View.OnClickListener {

	/**
	 * Tag used for Android log output.
	 */
	private static final String TAG = "OnWorkorderSelected";

	@Bean
	SharedPreferencesOperations mSharedPreferences;

	@Bean
	NavigationHandler mNavigationHandler;

	@Override
	public void onClick(View v) {
		// The row's tag must be a String. Any other type throws ClassCastException here on the UI
		// thread, before any background work starts.
		manageWorkorderSelectedAsync((String) v.getTag(), v.getContext());
	}

	/**
	 * Catching and logging every exception keeps a failed selection from crashing the worker
	 * thread, and the user simply stays on the list.
	 */
	@Background
	void manageWorkorderSelectedAsync(String externalId, Context context) {
		try {
			WorkOrderLogger.logDebug("UserAction", "Selected workorder " + externalId);
			if (isAtLeastOneDetailsTabAvailable(context)) {
				// The id is stored before navigation starts, and both steps are skipped together
				// when no details tab is available.
				mSharedPreferences.setSelectedWorkOrderExternalId(externalId);
				mNavigationHandler.showSingleOrderTabs();
			}
		} catch (Exception e) {
			WorkOrderLogger.logException("ProcessData", e);
			Log.e(TAG, "Error", e);
		}
	}

	private boolean isAtLeastOneDetailsTabAvailable(Context context) {
		ConfigurationData config = ConfigurationHandler_.getInstance_(context).getConfig();
		// A missing configuration counts as available. Otherwise any one of the four tab keys is
		// enough; for example, a config holding only "signature" returns true.
		return config == null || config.hasTab( "header") || config.hasTab( "details") || config.hasTab( "items") || config.hasTab( "signature");
	}

	/**
	 * Forwards the id to the injected NavigationHandler, so it only works once injection has set
	 * that field.
	 */
	public void setModuleId(String moduleId) {
		this.mNavigationHandler.setModuleId(moduleId);
	}
}
