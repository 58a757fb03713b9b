/*
 * Tells listeners which static action bar dialog changed and whether it is now shown. The two view
 * fields are optional and stay null unless the four-argument constructor supplies them.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.events;

import android.view.View;

public class DialogVisibilityChangedEvent {
    boolean mIsVisible;
    private DialogType mDialogType;
    View mViewTriggeringEvent;
    View mViewToScrollTo;

    /**
     * With this constructor the event reports the dialog as hidden until setDialogVisible(true) is
     * called, because mIsVisible defaults to false.
     */
    public DialogVisibilityChangedEvent(DialogType dialogType) {
        mDialogType = dialogType;
    }

    public DialogVisibilityChangedEvent(DialogType dialogType, boolean visible) {
        mIsVisible = visible;
        mDialogType = dialogType;
    }

    public DialogVisibilityChangedEvent(DialogType dialogType, boolean visible, View viewTriggeringEvent, View viewToScrollTo) {
        mIsVisible = visible;
        mDialogType = dialogType;
        mViewTriggeringEvent = viewTriggeringEvent;
        mViewToScrollTo = viewToScrollTo;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setDialogVisible(boolean visible) {
        mIsVisible = visible;
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public View getViewTriggeringEvent() {
        return mViewTriggeringEvent;
    }

    public View getViewToScrollTo() {
        return mViewToScrollTo;
    }

    /**
     * The controller saves these values to a Bundle with putSerializable, so a dialog can be
     * reopened after the screen is recreated.
     */
    public enum DialogType {
        STATIC_ACTION_BAR_ADD_ITEM,
        STATIC_ACTION_BAR_TAKE,
        STATIC_ACTION_BAR_START,
        STATIC_ACTION_BAR_STOP,
        STATIC_ACTION_BAR_REALIZE,
        STATIC_ACTION_BAR_SCAN_ITEM_WARNING
    }


}
