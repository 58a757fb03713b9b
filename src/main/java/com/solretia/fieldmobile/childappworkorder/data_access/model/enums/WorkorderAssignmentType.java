/*
 * Enumerates work-order assignment kinds. Each kind carries a numeric id, a flag for whether it
 * appears in the header tab, and two string resource ids: a full description and a list
 * description. A static SparseArray built once from values() maps ids back to constants.
 * getEnumItem falls back to NOT_KNOWN for any id not in that map.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model.enums;

import android.util.SparseArray;

import com.solretia.fieldmobile.childappworkorder.R;

public enum WorkorderAssignmentType {

    NOT_KNOWN(0, false, R.string.workorder_txt_assignment_type_not_known_desc, R.string.workorder_txt_assignment_type_not_known_list_desc),
    ASSIGNED(1, true, R.string.workorder_txt_assignment_type_assigned_desc, R.string.workorder_txt_assignment_type_assigned_list_desc),
    ASSIGNABLE(2, true, R.string.workorder_txt_assignment_type_assignable_desc, R.string.workorder_txt_assignment_type_assignable_list_desc),
    READONLY(3, true, R.string.workorder_txt_assignment_type_readonly_desc, R.string.workorder_txt_assignment_type_readonly_list_desc),
    EXCLUDE(4, false, R.string.workorder_txt_assignment_type_exclude_desc, R.string.workorder_txt_assignment_type_exclude_list_desc);

    /**
     * Keyed by id and filled in the static block, so ids must stay unique; a later constant with
     * the same id would replace an earlier one in the map.
     */
    private static SparseArray<WorkorderAssignmentType> items = new SparseArray<>(4);

    private int mId;
    private boolean mShowInHeaderTab;
    private int mDescriptionResId;
    private int mListDescriptionResId;

    static {
        // Enum constants are constructed before static fields and blocks run in textual order, so
        // items already exists and every constant has its id here.
        for (WorkorderAssignmentType object : WorkorderAssignmentType.values()) {
            items.put(object.getId(), object);
        }
    }

    WorkorderAssignmentType(int id, boolean showInHeaderTab, int descriptionResId, int listDescriptionResId) {
        mId = id;
        mShowInHeaderTab = showInHeaderTab;
        mDescriptionResId = descriptionResId;
        mListDescriptionResId = listDescriptionResId;
    }

    public final int getId() {
        return mId;
    }

    public final boolean isShowInHeaderTab() {
        return mShowInHeaderTab;
    }

    public final int getListDescriptionResId() {
        return mListDescriptionResId;
    }

    public final int getDescriptionResId() {
        return mDescriptionResId;
    }

    /**
     * Worked values: getEnumItem(3) returns READONLY, while 7 or -1 are absent and return
     * NOT_KNOWN, so callers never get null.
     */
    public static WorkorderAssignmentType getEnumItem(int id) {
        WorkorderAssignmentType item = items.get(id);
        if (item == null) {
            item = NOT_KNOWN;
        }
        return item;
    }
}
