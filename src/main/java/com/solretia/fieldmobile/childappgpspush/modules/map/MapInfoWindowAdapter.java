/*
 * Builds the inner content of a Google Maps marker info window from the one incident given to the
 * constructor. Because getInfoWindow returns null, the map keeps its default window frame and
 * calls getInfoContents for the inner view. That view is inflated fresh on each call. The private
 * update helpers then each fill one field of it from mEvent.
 */
package com.solretia.fieldmobile.childappgpspush.modules.map;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solretia.fieldmobile.childappgpspush.IncidentLogger;
import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.data_access.model.Incident;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * The activity supplies the layout inflater and the string resources, and its context is
     * passed to OverrideFonts.
     */
    private Activity mOwner;
    /**
     * Every marker shows this same incident, because getInfoContents never reads its marker
     * argument.
     */
    private Incident mEvent;

    public MapInfoWindowAdapter(Activity context, Incident event) {
        mOwner = context;
        mEvent = event;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A null result tells Google Maps to keep its default frame and ask getInfoContents for
        // the inner content.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The layout is inflated with no parent view, since the map attaches the returned view
        // itself.
        View v = mOwner.getLayoutInflater().inflate(R.layout.incidentpush_fragment_map_info_window, null);

        if (mEvent != null) {
            updateIncidentNameView(v);
            updateAddressView(v);
            // When details exist, updateAddressView has already taken the address from them, so
            // the zip code row is hidden rather than filled.
            if (mEvent.hasDetails()) {
                // With details, the zip code view is hidden
                View tvIncidentZip = v.findViewById(R.id.tvIncidentZip);
                tvIncidentZip.setVisibility(View.GONE);
            } else {
                updateZipCodeView(v);
            }
            updatePriorityView(v);
            updateIncidentNumberView(v);
            updateDispatchDateView(v);

            // Fonts are applied once all text is set, and they cover the whole inflated tree.
            OverrideFonts.overrideFonts(mOwner, v);
        } else {
            // Without an incident, the failure is logged and the unfilled layout is still
            // returned, so the map gets a view either way.
            IncidentLogger.logException("UpdateView", "No incident available (getInfoContents)");
        }

        return v;
    }

    private void updateIncidentNameView(View v) {
        TextView incidentNameView = (TextView)v.findViewById(R.id.tvIncidentLabel);
        incidentNameView.setText(mEvent.getName());
    }

    private void updateAddressView(View v) {
        TextView incidentAddressView = (TextView)v.findViewById(R.id.tvIncidentAddress);
        incidentAddressView.setText(mEvent.hasDetails() ? mEvent.getDetails().getAddress() : mEvent.getAddress());
    }

    private void updateZipCodeView(View v) {
        final String zipcode = mEvent.getZipCode();
        TextView zipCodeView = (TextView)v.findViewById(R.id.tvIncidentZip);
        zipCodeView.setText(zipcode);
        // Only a null zip code hides the row; an empty string still leaves it visible with no
        // text.
        zipCodeView.setVisibility(zipcode == null ? View.GONE : View.VISIBLE);
    }


    private void updatePriorityView(View v) {
        TextView incidentPriorityView = (TextView)v.findViewById(R.id.tvIncidentPriority);
        // The label text is followed by ": " and the number, so a label L with priority 3 reads
        // "L: 3". Because of %d, getPriority must return an integer type. The text colour comes
        // from the incident too.
        incidentPriorityView.setText(String.format("%s: %d", mOwner.getResources().getString(R.string.incidentpush_fragment_map_infoWindow_lbl_priority), mEvent.getPriority()));
        incidentPriorityView.setTextColor(mEvent.getIncidentColor());
    }

    private void updateIncidentNumberView(View v) {
        TextView tvNrView = (TextView)v.findViewById(R.id.tvIncidentNumber);
        String nrLabel = mOwner.getResources().getString(R.string.incidentpush_fragment_map_infoWindow_lbl_incident);
        tvNrView.setText(String.format("%s: %s", nrLabel, mEvent.getIncidentId()));
    }

    private void updateDispatchDateView(View v) {
        // A timestamp equal to "-" hides the whole date layout. Any other text shows the layout
        // with that text. The timestamp must not be null, since equals is called on it.
        if (!mEvent.getDispatchTimestamp().equals("-")) {
            v.findViewById(R.id.tvIncidentDispatchDateLayout).setVisibility(View.VISIBLE);
            TextView tvIncidentDispatchDateView = (TextView)v.findViewById(R.id.tvIncidentDispatchDate);
            tvIncidentDispatchDateView.setText(mEvent.getDispatchTimestamp());
        } else {
            v.findViewById(R.id.tvIncidentDispatchDateLayout).setVisibility(View.GONE);
        }
    }
}
