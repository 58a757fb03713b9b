/*
 * Fills a map marker's info window with one alert's POI name and formatted address, inflating a
 * small layout and applying the shared font override. getInfoContents supplies the body, and
 * getInfoWindow returns null.
 */
package com.solretia.fieldmobile.childappalert.modules.map;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solretia.fieldmobile.childappalert.R;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Activity mContext;
    /**
     * Fixed at construction, so every marker shown through this adapter displays this alert's text
     * whatever marker is passed in.
     */
    private Alert mAlert;

    public MapInfoWindowAdapter(Activity activity, Alert alert) {
        this.mContext = activity;
        this.mAlert = alert;
    }

    // Returning null keeps the default window frame, filled by getInfoContents
    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflated with no parent because the view is handed to the map rather than attached here,
        // so the layout's root parameters are not applied.
        View v = mContext.getLayoutInflater().inflate(R.layout.alert_map_fragment_info_window, null);

        TextView tvPoiName = (TextView) v.findViewById(R.id.tvPoiName);
        tvPoiName.setText(mAlert.getPoi().getName());

        TextView tvPoiAddress = (TextView) v.findViewById(R.id.tvPoiAddress);
        tvPoiAddress.setText(mAlert.getPoi().getFullFormattedAddress());

        // This method is used to override the default fonts for each level.
        OverrideFonts.overrideFonts(mContext, v);

        return v;
    }
}
