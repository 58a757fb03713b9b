/*
 * Switches the host activity between the incident map screen and the no-messages screen. Each show
 * method builds a new fragment and passes it to FragmentHelper on the injected activity with a
 * fixed tag. showDefaultFragment uses the same two tags to decide whether anything is already on
 * screen.
 */
package com.solretia.fieldmobile.childappgpspush.modules;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappgpspush.modules.map.MapFragment_;
import com.solretia.fieldmobile.childappgpspush.modules.nomessage.NoMessagesFragment_;
import com.solretia.fieldmobile.modulecommon.helpers.FragmentHelper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IncidentNavigationHandler {

	@RootContext
	AppCompatActivity mActivityContext;
	
	public void showDefaultFragment() {
		
		// The empty screen is shown only when neither tagged fragment is visible, so calling this
		// while the map is up leaves the map in place.
		if (FragmentHelper.noFragmentVisible(mActivityContext, getMapFragmentTag(), getEmptyFragmentTag())) {
			showEmptyFragment();
		} 
		
	}

	public void showEmptyFragment() { 

		Fragment fragment = NoMessagesFragment_.builder().build();
		String fragmentTag = getEmptyFragmentTag();

		FragmentHelper.showFragment(mActivityContext, fragment, fragmentTag);

	}

	public void showMapFragment() {

		Fragment fragment = MapFragment_.builder().build();
		String fragmentTag = getMapFragmentTag();

		FragmentHelper.showFragment(mActivityContext, fragment, fragmentTag);

	}
	
	/**
	 * Both tags are also what showDefaultFragment checks, so changing one here changes which
	 * fragments count as already shown.
	 */
	@NonNull
	private String getEmptyFragmentTag() {
		return "IncidentPush_NoMessagesFragment";
	}
	
	@NonNull
	private String getMapFragmentTag() {
		return "IncidentPush_MapFragment";
	}
	
}
