/*
 * Starts database loads of work orders and subtypes on a background thread by handing them to
 * RetrieveWorkOrdersFromDatabaseTask_, obtained with the root context. Neither method returns
 * data. Results are produced by that task, not passed back through these calls.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs;

import android.content.Context;
import android.location.Location;

import com.solretia.fieldmobile.childappworkorder.model.enums.DatabaseOperationType;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappworkorder.tasks.RetrieveWorkOrdersFromDatabaseTask_;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ListFragmentDataProvider {

	@RootContext
	Context mContext;

	@Bean
	SharedPreferencesOperations mPreferences;

	@Background
	public void provideAsync(int tabId, int offset,
							 DatabaseOperationType operationType, ArrayList<String> mSelectedSubtypes, boolean enableSortByDistance, boolean enableSortByPriority, Location location) {

		RetrieveWorkOrdersFromDatabaseTask_.getInstance_(mContext)
				.retrieveAsync(offset, tabId, mSelectedSubtypes, enableSortByDistance, enableSortByPriority, location);
	}
	
	/**
	 * Runs on a worker thread as well, and asks the task for the subtypes available on the given
	 * tab.
	 */
	@Background
	public void provideAsyncSubtype(int tabId , DatabaseOperationType operationType)
	{
		RetrieveWorkOrdersFromDatabaseTask_.getInstance_(mContext)
			.retrieveAsyncSubtype(tabId);
	}
	
}
