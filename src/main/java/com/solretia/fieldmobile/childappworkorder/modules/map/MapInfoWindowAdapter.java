/*
 * Supplies info window content for the work order marker, showing the name and address passed in
 * at construction. getInfoWindow returns null, so the map keeps its default window frame and asks
 * getInfoContents for the inner view. Each getInfoContents call inflates a fresh layout, sets both
 * texts and applies the app fonts.
 */
package com.solretia.fieldmobile.childappworkorder.modules.map;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

/**
 * Info window adapter for work orders map.
 */
public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * The activity provides both the layout inflater and the context for font overriding.
     */
    private Activity mContext;
    private String mName;
    private String mAddress;

    /**
     * Constructor.
     */
    public MapInfoWindowAdapter(Activity context, String name, String address){
        mContext = context;
        mName = name;
        mAddress = address;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null tells the map to use its default frame around getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
		// Inflated with a null root because the map takes the view directly rather than adding it
		// to a parent.
		View view = mContext.getLayoutInflater().inflate(R.layout.workorder_map_info_window, null);

		TextView tvName = (TextView) view.findViewById(R.id.poiNameTv);
		tvName.setText(mName);

		TextView tvAddress = (TextView) view.findViewById(R.id.poiAddressTv);
		tvAddress.setText(mAddress);

		// Fonts are applied to the whole inflated view after the texts are set.
		OverrideFonts.overrideFonts(mContext, view);
		return view;
	}


}
