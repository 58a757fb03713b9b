/*
 * Builds the popup's list rows from a map whose keys are looked up with Module.locate and whose
 * values are lists of notification data. Each non-empty list contributes one row per notification,
 * and a null or empty list still contributes a single row for its key. calculateSize caches that
 * row total, and getView walks the map in the same iteration order to turn a flat position back
 * into a key and an index. Rows are wired to the owning PopupActivity, which opens the module's
 * main screen and closes the dialog on click. update swaps the map and recomputes the count before
 * the list refreshes.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Adapter responsible to present the information about incoming notifications
 * together with the Module icon.
 */
public class PopupActivityListAdapter extends BaseAdapter {

    /**
     * Supplies the context for inflating, fonts and resources, and receives row clicks; when it is
     * null, getView hands back convertView untouched.
     */
    private PopupActivity mOwner;

    /**
     * Cached row total, recomputed in the constructor and in notifyDataSetChanged so it matches
     * the current map.
     */
    private int mCount;
    /**
     * For example {A: 2 items, B: empty list, C: 3 items} yields 2 + 1 + 3 = 6 rows.
     */
    private HashMap<String, ArrayList<CustomNotificationData>> mChildAppsWithMessages;

    public PopupActivityListAdapter(PopupActivity owner, HashMap<String, ArrayList<CustomNotificationData>> childAppsWithMessages) {
        mOwner = owner;
        mChildAppsWithMessages = childAppsWithMessages;

        calculateSize();
    }

    /**
     * Sums list sizes and counts a null or empty list as one row; a null or empty map gives 0.
     */
    private void calculateSize() {
        mCount = 0;
        if (mChildAppsWithMessages != null && !mChildAppsWithMessages.isEmpty()) {
            for (Map.Entry<String, ArrayList<CustomNotificationData>> entry : mChildAppsWithMessages.entrySet()) {
                ArrayList<CustomNotificationData> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    mCount += list.size();
                } else {
                    mCount++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // the count must be up to date before observers query it
        calculateSize();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built directly from the map in getView, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        if (mOwner != null) {

            LayoutInflater inflater = (LayoutInflater) mOwner.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call, so TextViews appended to the custom container
            // below never pile up on a reused row.
            itemView = inflater.inflate(R.layout.mainapp_popup_notification_list_item, null);

            OverrideFonts.overrideFonts(mOwner, itemView);

            // Positions at or beyond the count, or a null map, leave the inflated row without any
            // module data.
            if (position < mCount && mChildAppsWithMessages != null) {
                String packName = "";
                CustomNotificationData customNotificationData = null;
                int currentPosition = 0;
                int nrNotificationsForApp;

                Module appAtPosition;

                // get the extra data for current position
                Set<String> keys = mChildAppsWithMessages.keySet();
                // Skips whole entries until the one spanning position. With the example map,
                // position 3 skips A (0 + 2 <= 3, cursor 2) and B (2 + 1 <= 3, cursor 3), then
                // picks C at index 0. Position 2 stops on B with no notification data.
                Iterator<String> iterator = keys.iterator();
                loopForMainAppPos:
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ArrayList<CustomNotificationData> list = mChildAppsWithMessages.get(key);
                    if (list != null && !list.isEmpty()) {
                        nrNotificationsForApp = list.size();
                    } else {
                        nrNotificationsForApp = 1;
                    }

                    if (currentPosition + nrNotificationsForApp <= position) {
                        currentPosition += nrNotificationsForApp;
                    } else {
                        packName = key;
                        if (list != null && !list.isEmpty()) {
                            // The index stays inside the list because this branch runs only when
                            // currentPosition + size > position.
                            customNotificationData = list.get(position-currentPosition);
                        } else {
                            customNotificationData = null;
                        }
                        break loopForMainAppPos;
                    }
                }

                // If no entry matched, packName is still empty. If the lookup returns null, the
                // row keeps no name, icon or click listener.
                appAtPosition = Module.locate(packName);

                if (appAtPosition != null) {
                    ((TextView) itemView.findViewById(R.id.popup_list_child_name)).setText(appAtPosition.getDetailsProvider(mOwner).getName());
                    ((ImageView) itemView.findViewById(R.id.popup_list_child_icon)).setImageDrawable(appAtPosition.getDetailsProvider(mOwner).getIcon());

                    // A key with no notification data shows only the module name and icon, and the
                    // navigate button keeps its layout default.
                    if (customNotificationData != null) {
                        LinearLayout containerForCustomView = (LinearLayout) itemView.findViewById(R.id.container_for_custom_view);
                        for (CustomNotificationRowInfo row : customNotificationData.getRows()) {
                            TextView textView = new TextView(mOwner);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            textView.setText(row.getText());
                            textView.setTextColor(row.getTextColor());
                            // The size is applied in pixels, so a row's own size is read as pixels
                            // and the default dimension resource is used when it is null.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    (row.getTextSize() == null)? mOwner.getResources().getDimension(R.dimen.common_popupNotification_default_textSize) : row.getTextSize());

                            containerForCustomView.addView(textView);
                        }

                        ImageButton navigateButton = (ImageButton) itemView.findViewById(R.id.popup_list_navigateImageButton);
                        if (customNotificationData.getPoi() == null) {
                            // Hidden when there is no point of interest, so nothing can start
                            // navigation.
                            navigateButton.setVisibility(View.GONE);
                        } else {
                            navigateButton.setVisibility(View.VISIBLE);
                            navigateButton.setOnClickListener(new PopupNotificationNavigateBtnOnClickListener(
                                    mOwner, appAtPosition, customNotificationData.getPoi()));
                        }

                    }

                    // Clicking the row opens the module and closes the popup, whichever
                    // notification the row shows.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOwner.startMain(appAtPosition.getModuleId());
                            // keep closing the dialog as soon the user selects one application.
                            mOwner.finishDialog();
                        }
                    });

                }
            }
        }

        return itemView;
    }

    /**
     * Method used to refresh the data set from Popup Notification dialog with
     * the incoming messages.
     * @param childAppsWithMessages map containing module ids as keys
     *            and, for each of the key, an array of extra information about notifications.
     */
    public void update(HashMap<String, ArrayList<CustomNotificationData>> childAppsWithMessages) {
        // Only the reference is replaced. The new map must stay unchanged between refreshes, or
        // the cached count and the walk in getView can disagree.
        mChildAppsWithMessages = childAppsWithMessages;
        notifyDataSetChanged();
    }
}
