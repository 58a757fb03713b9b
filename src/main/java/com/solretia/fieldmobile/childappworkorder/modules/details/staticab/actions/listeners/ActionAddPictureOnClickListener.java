/*
 * Turns a click into a CaptureImageRequestEvent on the default EventBus; whichever subscriber
 * handles that event does the capture, and the listener holds no state.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.view.View;

import com.solretia.fieldmobile.modulecommon.events.CaptureImageRequestEvent;

import de.greenrobot.event.EventBus;

public class ActionAddPictureOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new CaptureImageRequestEvent());
    }
}
