/*
 * Builds the content of a Google Maps info window for one POI. getInfoWindow returns null, so the
 * map keeps its default frame and calls getInfoContents. That method inflates a layout, fills in
 * the name, address, zip code and POI number from the stored object, then applies OverrideFonts to
 * the view tree. The marker argument is ignored, so every marker using this adapter shows the same
 * POI.
 */
package com.solretia.fieldmobile.childapppoi.modules.map;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solretia.fieldmobile.childapppoi.R;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity mActivityContext;
    private PoiDataObject mPoiDataObject;

    public MapInfoWindowAdapter(Activity context, PoiDataObject poiDataObject) {
        mActivityContext = context;
        mPoiDataObject = poiDataObject;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Getting view from the layout file
        View view = mActivityContext.getLayoutInflater().inflate(R.layout.poi_map_fragment_info_window, null);
        updateNameView(view);
        updateAddressView(view);
        updateZipCodeView(view);
        updateIncidentNumberView(view);

        OverrideFonts.overrideFonts(mActivityContext, view);

        return view;
    }

    private void updateNameView(View view) {
        TextView tvIncidentLabel = (TextView) view.findViewById(R.id.tvIncidentLabel);
        // Each update helper skips its field when the layout lacks that id, rather than failing.
        if (tvIncidentLabel != null) {
            tvIncidentLabel.setText(mPoiDataObject.getName());
        }
    }

    private void updateAddressView(View view) {
        TextView tvAddr = (TextView) view.findViewById(R.id.tvIncidentAddress);
        if (tvAddr != null) {
            tvAddr.setText(mPoiDataObject.getAddressForMapInfoWindow());
        }
    }

    private void updateZipCodeView(View view) {
        TextView tvZip = (TextView) view.findViewById(R.id.tvIncidentZip);
        if (tvZip != null) {
            // A null zip code or the placeholder dash hides the field entirely instead of showing
            // empty text.
            if (mPoiDataObject.getAddrZipcode() != null && !mPoiDataObject.getAddrZipcode().equals("-")) {
                tvZip.setText(mPoiDataObject.getAddrZipcode());
            } else {
                tvZip.setVisibility(View.GONE);
            }
        }
    }

    private void updateIncidentNumberView(View view) {
        TextView tvIncidentNr = (TextView) view.findViewById(R.id.tvIncidentNumber);
        if (tvIncidentNr != null) {
            // Text is the localized label, a colon and the id. For example, id 42 gives label: 42.
            tvIncidentNr.setText(mActivityContext.getResources().getString(R.string.poi_txt_poi) + ": " +
                    mPoiDataObject.getPoiId());
        }
    }

}
