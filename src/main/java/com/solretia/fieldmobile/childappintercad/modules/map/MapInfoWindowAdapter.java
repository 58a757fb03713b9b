/*
 * Fills a Google Maps info window from one incident that is fixed when the adapter is built.
 * getInfoWindow returns null, so the map keeps its own frame and calls getInfoContents for the
 * inner view. getInfoContents inflates a fresh layout and fills the name, address, priority and
 * dispatch-time views from the event, then applies the shared font override. With no event, the
 * unfilled layout is returned. The marker argument is never read, so every marker served by one
 * adapter shows the same event.
 */
package com.solretia.fieldmobile.childappintercad.modules.map;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solretia.fieldmobile.childappintercad.CadLogger;
import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.data_access.model.Event;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Event mEvent = null;
    private Activity mContext = null;

    public MapInfoWindowAdapter(Activity activityContext, Event event) {
        mContext = activityContext;
        this.mEvent = event;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map draw its default window frame and then ask getInfoContents
        // for the contents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated without a parent on every call, so nothing carries over from a
        // previous marker's window.
        View v = mContext.getLayoutInflater().inflate(
                R.layout.cadincidentpush_fragment_map_info_window, null);

        if (mEvent != null) {
            updateIncidentNameView(v);
            updateAddressView(v);
            updatePriorityView(v);
            updateDispatchDateView(v);

            // Fonts are overridden only after all texts are set, and only when an event exists.
            OverrideFonts.overrideFonts(mContext, v);
        }
        return v;
    }

    private void updateIncidentNameView(View v) {
        TextView incidentNameView = (TextView) v
                .findViewById(R.id.infoWindowIncidentName);
        incidentNameView.setText(mEvent.getName());
    }

    private void updateAddressView(View v) {
        TextView incidentAddressView = (TextView) v
                .findViewById(R.id.infoWindowIncidentAddress);
        incidentAddressView.setText(mEvent.getLocation());
    }

    private void updatePriorityView(View v) {
        TextView incidentPriorityView = (TextView) v
                .findViewById(R.id.infoWindowIncidentPriority);
        // A priority of "-" hides the whole row. getPriority must not return null here, because
        // equals is called on its result.
        if (mEvent.getPriority().equals("-"))
            incidentPriorityView.setVisibility(View.GONE);
        else {
            incidentPriorityView.setVisibility(View.VISIBLE);

            incidentPriorityView.setText(mContext.getResources().getString(
                    R.string.cadincidentpush_fragment_map_infoWindow_lbl_priority)
                    + ": " + mEvent.getPriority());

            // The text colour stays black when the event has no colour string, or when adjusting
            // or parsing it throws; the failing string is logged and black is kept.
            String colorString = mEvent.getIncidentColor();
            int color = Color.BLACK;
            if (colorString != null) {
                try {
                    colorString = StringHelper
                            .adjustColorString(colorString);

                    color = Color.parseColor(colorString);
                } catch (Exception ex) {
                    CadLogger.logException("UpdateView",
                            "Could not parse color " + colorString
                                    + ". Using default (BLACK)");
                }
            }
            incidentPriorityView.setTextColor(color);
        }
    }

    private void updateDispatchDateView(View v) {
        // When the dispatch time is "-", the whole container is hidden rather than only the text
        // view, so its label disappears as well.
        if (!mEvent.getTimeDispatched().equals("-")) {
            v.findViewById(R.id.infoWindowIncidentDispatchDateContainer)
                    .setVisibility(View.VISIBLE);

            TextView dispatchDatePickerText = (TextView) v
                    .findViewById(R.id.infoWindowIncidentDispatchDate);

            dispatchDatePickerText.setText(mEvent.getTimeDispatched());
        } else
            v.findViewById(R.id.infoWindowIncidentDispatchDateContainer)
                    .setVisibility(View.GONE);

    }
}
