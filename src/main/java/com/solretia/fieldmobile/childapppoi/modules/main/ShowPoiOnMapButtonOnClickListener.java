/*
 * Click handler for a list row's marker button. It takes the PoiDataObject stored in the clicked
 * view's tag. When both coordinates differ from the invalid-coordinate marker, it asks
 * NavigationHandler to show the map fragment for that POI; otherwise it shows a short toast saying
 * the coordinates are missing. The companion subclass supplies the handler and the Context when it
 * builds the instance.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.modules.NavigationHandler;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Implements the listener bound to the "show POI on map" button in
 * {@link MainFragment}.
 *
 */
@EBean
public class ShowPoiOnMapButtonOnClickListener implements View.OnClickListener {

	@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
	private static final String TAG = "ShowPoiOnMapListener";

	@Bean
	NavigationHandler mNavigationHandler;

	@RootContext
	Context mContext;

	@AfterInject
	protected void updateData() {
	}

	@Override
	public void onClick(View v) {
		// The adapter re-tags the button with the row's POI at each bind, so a reused row acts on
		// the POI it currently shows.
		PoiDataObject poi = (PoiDataObject)v.getTag();
		float latitude, longitude;
		latitude = poi.getLatitude();
		longitude = poi.getLongitude();

		// 1000 marks a missing coordinate
		if (latitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE && longitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {
			mNavigationHandler.showMapFragment(poi);

			new StringBuilder("POI coordinates (").append(latitude).append(", ").append(longitude).append(")");
		} else {
			new StringBuilder("invalid coordinates (").append(latitude).append(", ").append(longitude).append(")");
			Toast.makeText(mContext, R.string.poi_txt_coordinates_missing,
					Toast.LENGTH_SHORT).show();
		}
	}
}
