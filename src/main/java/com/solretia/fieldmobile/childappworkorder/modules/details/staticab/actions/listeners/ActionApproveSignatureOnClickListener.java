/*
 * Turns a click into a StaticAbActionApproveSignatureEvent on the default EventBus; the approval
 * itself is done by whatever subscribes to that event, so the listener keeps no state.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.view.View;

import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionApproveSignatureEvent;

import de.greenrobot.event.EventBus;

public class ActionApproveSignatureOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new StaticAbActionApproveSignatureEvent());
    }
}
