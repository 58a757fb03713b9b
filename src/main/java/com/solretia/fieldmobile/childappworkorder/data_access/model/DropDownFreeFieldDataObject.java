/*
 * Maps one drop-down option of a custom field: its text, its sort order and a foreign reference to
 * the owning CustomFieldDataObject. The owner's eager collection gathers these rows by that
 * reference.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Text model object for free field Drop Down list.
 */
@DatabaseTable(tableName = "dropdownfreefielddataobject")
public class DropDownFreeFieldDataObject implements Serializable {

    private static final long serialVersionUID = 5602430495829544378L;

    public class Properties {
        public static final String Id = "id";

        public static final String Item = "item";

        public static final String ExternalID = "external_id";

        public static final String Parent = "parent";

        public static final String SortOrder = "sort_order";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int mId;

    @DatabaseField(columnName = Properties.Item)
    private String mItem;

    @DatabaseField(columnName = Properties.SortOrder)
    private int mSortOrder;

    /**
     * The column stores the parent's id. foreignAutoRefresh reloads the parent's fields whenever
     * this row is read. The level limit of 3 stops that chain, since the parent eagerly loads its
     * options and each option points back to it again.
     */
    @DatabaseField(columnName = Properties.Parent, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private CustomFieldDataObject mParent;

    public DropDownFreeFieldDataObject() {

    }

    /**
     * Leaves the id at 0, so the database generates it when the row is created.
     */
    public DropDownFreeFieldDataObject(String item, int sortOrder, CustomFieldDataObject parent) {
        this.mItem = item;
        this.mSortOrder = sortOrder;
        this.mParent = parent;
    }

    public String getItem() {
        return mItem;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public CustomFieldDataObject getParent() {
        return mParent;
    }
}
