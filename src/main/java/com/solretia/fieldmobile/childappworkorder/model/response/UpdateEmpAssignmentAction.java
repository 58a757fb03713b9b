package com.solretia.fieldmobile.childappworkorder.model.response;

/**
 * Assignment update actions numbered 1 to 7. Each id must stay unique, since getId is the only
 * numeric form.
 */
public enum UpdateEmpAssignmentAction {

    SET_ASSIGNED(1),

    SET_ASSIGNED_START_PROGRESS(2),

    SET_ASSIGNED_REMOVE_OTHER_ASSIGNMENTS(3),

    SET_ASSIGNED_REMOVE_OTHER_ASSIGNMENTS_START_PROGRESS(4),

    SET_ASSIGNED_SET_READONLY(5),

    /**
     * A employee can start to work on this order
     */
    SET_ASSIGNED_SET_READONLY_START_PROGRESS(6),

    /**
     * Unassign means removing the employee from the work.
     */
    UN_ASSIGN(7);

    private int mId;

    UpdateEmpAssignmentAction(int id) {
        this.mId = id;
    }

    public final int getId() {
        return this.mId;
    }

}
