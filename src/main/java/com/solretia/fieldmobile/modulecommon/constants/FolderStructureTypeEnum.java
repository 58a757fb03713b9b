/*
 * Two folder-layout kinds keyed by int id. A SparseArray filled at class load maps each id back to
 * its constant.
 */
package com.solretia.fieldmobile.modulecommon.constants;

import android.util.SparseArray;

public enum FolderStructureTypeEnum {

    PROJECT_FOLDERS(1),
    WORKORDER_FOLDERS(2);

    private int mId;
    private FolderStructureTypeEnum(int id) {
        this.mId = id;
    }

    public final int getId() {
        return mId;
    }

    private static SparseArray<FolderStructureTypeEnum> lookup = new SparseArray<FolderStructureTypeEnum>(2);

    static {
        for(FolderStructureTypeEnum typeEnum : FolderStructureTypeEnum.values()) {
            lookup.put(typeEnum.getId(), typeEnum);
        }
    }

    /**
     * Ids other than 1 and 2 return null, because SparseArray.get yields null for absent keys.
     */
    public static FolderStructureTypeEnum getEnumItem(int id) {
        return lookup.get(id);
    }
}
