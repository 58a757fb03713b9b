package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

/**
 * Scrolls the list of a single-choice settings dialog to the checked item once the dialog shows.
 */
class PreferenceOnShowListener implements DialogInterface.OnShowListener {

    private final int mCheckedIndex;

    PreferenceOnShowListener(int checkedIndex) {
        mCheckedIndex = checkedIndex;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog instanceof AlertDialog) {
            ListView listView = ((AlertDialog) dialog).getListView();
            if (listView != null && mCheckedIndex >= 0) {
                listView.setSelection(mCheckedIndex);
            }
        }
    }
}
