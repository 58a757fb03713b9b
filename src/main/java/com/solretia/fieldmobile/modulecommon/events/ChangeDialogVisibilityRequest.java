/*
 * Request to show or hide a dialog of a given type. StoringLogsToDatabase posts it on the default
 * EventBus to show or hide the automatic-time dialog.
 */
package com.solretia.fieldmobile.modulecommon.events;

public class ChangeDialogVisibilityRequest {

    private DialogType mDialogType;
    private boolean mShow;

    public ChangeDialogVisibilityRequest(DialogType dialogType, boolean show) {
        mDialogType = dialogType;
        mShow = show;
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public boolean shouldShow() {
        return mShow;
    }

    public enum DialogType {
        ENABLE_AUTOMATIC_TIME
    }
}
