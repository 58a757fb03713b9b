/*
 * Turns a click into a StaticAbActionClearSignatureEvent on the default EventBus, leaving the
 * clearing to that event's subscribers; the listener has no fields.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.view.View;

import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionClearSignatureEvent;

import de.greenrobot.event.EventBus;

public class ActionClearSignatureOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new StaticAbActionClearSignatureEvent());
    }
}
