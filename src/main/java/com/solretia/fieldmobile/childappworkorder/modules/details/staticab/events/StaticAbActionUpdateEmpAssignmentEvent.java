/*
 * Carries one UpdateEmpAssignmentAction, fixed at construction; ActionTakeOnClickListener posts it
 * from its dialog's positive button with the action the checkboxes select.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events;

import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentAction;

public class StaticAbActionUpdateEmpAssignmentEvent {

    private UpdateEmpAssignmentAction mAction;

    public StaticAbActionUpdateEmpAssignmentEvent(UpdateEmpAssignmentAction pAction) {
        this.mAction = pAction;
    }

    public UpdateEmpAssignmentAction getAction() {
        return mAction;
    }
}
