/*
 * Reports that a dialog of a given type was shown or hidden. POPUP_NOTIFICATION is the only dialog
 * type defined.
 */
package com.solretia.fieldmobile.mainapp.events;

public class PopupVisibilityChangedEvent {

    public enum DialogType {
        POPUP_NOTIFICATION
    }

    private DialogType mDialogType;

    private boolean mIsVisible;

    public PopupVisibilityChangedEvent(DialogType dialogType, boolean isVisible) {
        mDialogType = dialogType;
        mIsVisible = isVisible;
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public boolean isVisible() {
        return mIsVisible;
    }
}
