package com.solretia.fieldmobile.mainapp.notifications;

import android.view.View;

import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.handlers.IncidentNavigationController;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationPoi;

/**
 *	Responsible to launch navigation with the destination placed in the POI parameter
 *  when the navigate button is clicked.
 */
public class PopupNotificationNavigateBtnOnClickListener implements View.OnClickListener {

	private PopupActivity mOwner;
	private Module mModule;

	private CustomNotificationPoi mPoi;
	
	public PopupNotificationNavigateBtnOnClickListener(PopupActivity owner, Module module, CustomNotificationPoi poi) {
		mOwner = owner;
		mModule = module;
		mPoi = poi;
	}

	/**
	 * Starts navigation to the POI coordinates, then reports the POI reference to the module and
	 * closes the popup. The adapter attaches this listener only when a POI exists.
	 */
	@Override
	public void onClick(View v) {
		// starts the incident navigation controller
        IncidentNavigationController.startNavigation(mOwner.getApplicationContext(), 
                mPoi.getPoiLatitude(), 
                mPoi.getPoiLongitude());
        
        mModule.getNavigationStartedCallback(mOwner).onNavigationStarted(mPoi.getReference());

        mOwner.finishDialog();
	}
}
