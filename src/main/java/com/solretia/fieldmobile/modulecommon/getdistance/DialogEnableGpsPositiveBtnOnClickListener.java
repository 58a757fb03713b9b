package com.solretia.fieldmobile.modulecommon.getdistance;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * This is a View listener, not a DialogInterface one, so it goes on a button view. A null context
 * makes the click do nothing.
 */
public class DialogEnableGpsPositiveBtnOnClickListener implements View.OnClickListener {

    private Context mContext;

    //region public methods
    public DialogEnableGpsPositiveBtnOnClickListener(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (mContext != null) {
            // open Location Settings UI to allow the user turn on GPS availability
            Intent gpsOptionsIntent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(gpsOptionsIntent);
        }
    }
    //endregion
}
