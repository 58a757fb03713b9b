/*
 * Holds one option of a dropdown free field, with its item text and sort order, mapped to a
 * FreeFieldDropdown XML element. An instance is built either empty for the XML reader or from a
 * stored data object.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import com.solretia.fieldmobile.childappworkorder.data_access.model.DropDownFreeFieldDataObject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FreeFieldDropdown", strict = false)
public class DropDownFreeField implements Serializable {


	private static final long serialVersionUID = 7786337417331505761L;
	@Element(name = "item", required = false)
    private String mItem;
    @Element(name = "sort_order", required = false)
    private Integer mSortOrder;

    /**
     * Leaves the item null and the sort order -1 until the XML reader fills them. An absent
     * sort_order keeps -1.
     */
    public DropDownFreeField() {
        this(null, -1);
    }

    public DropDownFreeField(DropDownFreeFieldDataObject dropdownList) {
        this(dropdownList.getItem(), dropdownList.getSortOrder());
    }

    public DropDownFreeField(String item, Integer sortOrder) {
        mItem = item;
        mSortOrder = sortOrder;
    }

    public String getItem() {
        return mItem;
    }

    public Integer getSortOrder() {
        return mSortOrder;
    }
}
