/*
 * Dismisses a dialog by cancelling it when clicked, whichever button triggered the call.
 */
package com.solretia.fieldmobile.modulecommon.getdistance;

import android.content.DialogInterface;

public class DialogEnableGpsNegativeBtnOnClickListener implements DialogInterface.OnClickListener {
    //region Public Methods
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    //endregion
}
