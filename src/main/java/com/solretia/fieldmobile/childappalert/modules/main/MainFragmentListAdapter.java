/*
 * Binds a list of Alert objects to rows of an AmazingAdapter-based list, keeping each row's child
 * views in a ViewHolderItem stored in the row's tag so recycled rows skip the view lookups.
 * setList must run before the list asks for rows, because getCount reads the stored list directly.
 * For each row, getAmazingView fills the subject, time and message, and shows or hides the
 * point-of-interest fields and buttons depending on whether the alert has a POI. It also switches
 * the typeface and text appearance by read state. The marker button opens the map screen for the
 * alert. The navigate button posts a StartNavigationEvent, marks an unread alert read and posts
 * AlertDataChangedEvent so listeners reload.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childappalert.R;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertDatabaseManager_;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappalert.events.AlertDataChangedEvent;
import com.solretia.fieldmobile.childappalert.modules.AlertNavigationHandler_;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Custom adapter.
 */
@EBean
public class MainFragmentListAdapter extends AmazingAdapter {
    /**
     * Injected context used for inflating rows, fonts, text appearances, toasts and the singletons
     * reached from the click handlers.
     */
    @RootContext
    Context mContext;
    /**
     * Holds the caller's list by reference and stays null until setList runs, so getCount and
     * getItem would throw NullPointerException before then.
     */
    private List<Alert> mAdapterList;

    @Override
    public int getCount() {
        return mAdapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    /**
     * No further pages are loaded here; the whole list comes from setList.
     */
    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        // A null convertView means a fresh row must be inflated; otherwise the row is recycled and
        // its holder comes back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context
                                                                                                                 .LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.alert_main_fragment_list_row_item, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.alertSubjectTV = (TextView) convertView.findViewById(R.id.alertSubjectTextView);
            viewHolder.alertDateTimeTV = (TextView) convertView.findViewById(R.id.alertDateTimeTextView);
            viewHolder.alertMessageTV = (TextView) convertView.findViewById(R.id.alertMessageTextView);
            viewHolder.alertPoiNameTV = (TextView) convertView.findViewById(R.id.alertPoiNameTextView);
            viewHolder.alertPoiAddressTV = (TextView) convertView.findViewById(R.id.alertPoiAddressTextView);
            viewHolder.markerImageButton = (ImageButton) convertView.findViewById(R.id.markerImageButton);
            viewHolder.navigateImageButton = (ImageButton) convertView.findViewById(R.id.navigateImageButton);

            // Listeners are attached once per inflated row and read the alert from the button's
            // tag at click time, so a recycled row acts on whichever alert was last bound to it.
            viewHolder.markerImageButton.setOnClickListener(getShowPoiOnMapButtonOnClickListener());
            viewHolder.navigateImageButton.setOnClickListener(getNavigateButtonOnClickListener());

            // The holder goes into the row's tag so the else branch below can reuse the looked-up
            // views.
            convertView.setTag(viewHolder);

            // This method is used to override the default fonts for each level.
            OverrideFonts.overrideFonts(mContext, convertView);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the text of the
        // alert it last displayed.
        viewHolder.alertSubjectTV.setText(mAdapterList.get(position).getSubject());
        viewHolder.alertDateTimeTV.setText(mAdapterList.get(position).getReceivedDateTime());
        viewHolder.alertMessageTV.setText(mAdapterList.get(position).getMessage());

        // POI exists
        if (mAdapterList.get(position).getPoi() != null) {
            viewHolder.alertPoiNameTV.setText(mAdapterList.get(position).getPoi().getName());
            viewHolder.alertPoiAddressTV.setText(mAdapterList.get(position).getPoi().getFullFormattedAddress());

            // Attach alert object to the buttons
            viewHolder.markerImageButton.setTag(mAdapterList.get(position));
            viewHolder.navigateImageButton.setTag(mAdapterList.get(position));

            // Visibility is reset explicitly, because a recycled row may have had these views
            // hidden by the no-POI branch.
            viewHolder.alertPoiNameTV.setVisibility(View.VISIBLE);
            viewHolder.alertPoiAddressTV.setVisibility(View.VISIBLE);
            viewHolder.markerImageButton.setVisibility(View.VISIBLE);
            viewHolder.navigateImageButton.setVisibility(View.VISIBLE);

        } else {
            // Make view item height smaller by removing PoI fields
            viewHolder.alertPoiNameTV.setVisibility(View.GONE);
            viewHolder.alertPoiAddressTV.setVisibility(View.GONE);
            // The POI text views collapse with GONE, but the buttons use INVISIBLE so they keep
            // their space in the row; invisible views also receive no clicks, so their stale tags
            // are never read.
            viewHolder.markerImageButton.setVisibility(View.INVISIBLE);
            viewHolder.navigateImageButton.setVisibility(View.INVISIBLE);
        }

        // Styling is reapplied on every bind so a recycled row does not keep the previous alert's
        // bold or normal look.
        setTextStyles(viewHolder, mAdapterList.get(position).isRead());

        return convertView;
    }

    /**
     * Read alerts get a normal typeface and the read style, and unread alerts get bold and the
     * not-read style, on all five text views.
     */
    private void setTextStyles(ViewHolderItem viewHolder, boolean read) {

        if (read) {

            viewHolder.alertSubjectTV.setTypeface(null, Typeface.NORMAL);
            viewHolder.alertDateTimeTV.setTypeface(null, Typeface.NORMAL);
            viewHolder.alertMessageTV.setTypeface(null, Typeface.NORMAL);
            viewHolder.alertPoiNameTV.setTypeface(null, Typeface.NORMAL);
            viewHolder.alertPoiAddressTV.setTypeface(null, Typeface.NORMAL);

            // setTextAppearance runs after setTypeface, so any text style declared in the style
            // resource overrides the typeface style set just above.
            viewHolder.alertSubjectTV.setTextAppearance(mContext, R.style.alert_alertReadTextStyle);
            viewHolder.alertDateTimeTV.setTextAppearance(mContext, R.style.alert_alertReadTextStyle);
            viewHolder.alertMessageTV.setTextAppearance(mContext, R.style.alert_alertReadTextStyle);
            viewHolder.alertPoiNameTV.setTextAppearance(mContext, R.style.alert_alertReadTextStyle);
            viewHolder.alertPoiAddressTV.setTextAppearance(mContext, R.style.alert_alertReadTextStyle);

        } else {

            viewHolder.alertSubjectTV.setTypeface(null, Typeface.BOLD);
            viewHolder.alertDateTimeTV.setTypeface(null, Typeface.BOLD);
            viewHolder.alertMessageTV.setTypeface(null, Typeface.BOLD);
            viewHolder.alertPoiNameTV.setTypeface(null, Typeface.BOLD);
            viewHolder.alertPoiAddressTV.setTypeface(null, Typeface.BOLD);

            viewHolder.alertSubjectTV.setTextAppearance(mContext, R.style.alert_alertNotReadTextStyle);
            viewHolder.alertDateTimeTV.setTextAppearance(mContext, R.style.alert_alertNotReadTextStyle);
            viewHolder.alertMessageTV.setTextAppearance(mContext, R.style.alert_alertNotReadTextStyle);
            viewHolder.alertPoiNameTV.setTextAppearance(mContext, R.style.alert_alertNotReadTextStyle);
            viewHolder.alertPoiAddressTV.setTextAppearance(mContext, R.style.alert_alertNotReadTextStyle);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row selectable or clickable as a list item;
        // only the buttons inside a row react to touches.
        return false;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
    }

    @Override
    public int getPositionForSection(int section) {
        // The list has no sections, so section lookups return 0 and getSections returns null.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @NonNull
    private View.OnClickListener getShowPoiOnMapButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set only in the POI branch, and the button is visible only then, so
                // getPoi is not null when this runs.
                Alert alert = ((Alert) view.getTag());
                float latitude = alert.getPoi().getLatitude();
                float longitude = alert.getPoi().getLongitude();

                // 1000 marks missing coordinates
                if (latitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE && longitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {

                    // Only the alert id is passed, so the map screen loads the alert itself.
                    AlertNavigationHandler_.getInstance_(mContext).showMapFragment(alert.getId());
                } else {
                    Toast.makeText(mContext, R.string.alert_txt_coordinates_missing, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @NonNull
    private View.OnClickListener getNavigateButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert alert = ((Alert) view.getTag());
                float latitude = alert.getPoi().getLatitude();
                float longitude = alert.getPoi().getLongitude();

                // 1000 marks missing coordinates
                if (latitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE && longitude != CommonConstants.DEFAULT_VALUE_FOR_INVALID_COORDINATE) {

                    // Start navigation module
                    EventBus.getDefault().post(new StartNavigationEvent(latitude, longitude));

                    // Set read
                    if (alert.isRead()) return;

                    // This line is reached only for unread alerts: it stores the read flag, and
                    // the event below makes listeners reload so the row turns from bold to normal.
                    AlertDatabaseManager_.getInstance_(mContext).updateSetRead(alert.getId (
                    ));

                    // Notify listeners to refresh data
                    EventBus.getDefault().post(new AlertDataChangedEvent());
                } else {
                    Toast.makeText(mContext, R.string.alert_txt_coordinates_missing, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Stores the caller's list itself, which must not be null.
     */
    public void setList(List<Alert> list) {
        mAdapterList = list;

        // Makes the list call getCount again and rebind the visible rows against the new list.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views; an instance lives in the tag of each inflated row.
     */
    static class ViewHolderItem {
        TextView alertSubjectTV;
        TextView alertDateTimeTV;
        TextView alertMessageTV;
        TextView alertPoiNameTV;
        TextView alertPoiAddressTV;
        ImageButton markerImageButton;
        ImageButton navigateImageButton;
    }
}
