/*
 * Click handler for a list row's navigate button. It reads the PoiDataObject stored as the clicked
 * view's tag. When neither coordinate equals the invalid-coordinate marker, it posts a
 * StartNavigationEvent on the default EventBus; otherwise it shows a short toast saying the
 * coordinates are missing.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;

import de.greenrobot.event.EventBus;

/**
 * Implements the listener bound to the navigation button in the main list.
 *
 */
public class NavigateButtonOnClickListener implements View.OnClickListener {

	@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
	private static final String TAG = "NavigateBtnListener";

	private Context mContext;

	public NavigateButtonOnClickListener(Context context) {
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		// The adapter sets this tag to the row's POI at each bind, so a reused row navigates to
		// the POI it currently shows.
		PoiDataObject poi = (PoiDataObject)v.getTag();
		float latitude, longitude;
		latitude = poi.getLatitude();
		longitude = poi.getLongitude();

		// 1000 marks a missing coordinate
		if (latitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE && longitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {
			StartNavigationEvent navigationEvent = new StartNavigationEvent(latitude, longitude);
			EventBus.getDefault().post(navigationEvent);
		} else {
			new StringBuilder("invalid coordinates (").append(latitude).append(", ").append(longitude).append(")");
			Toast.makeText(mContext, R.string.poi_txt_coordinates_missing,
					Toast.LENGTH_SHORT).show();
		}
	}

}
