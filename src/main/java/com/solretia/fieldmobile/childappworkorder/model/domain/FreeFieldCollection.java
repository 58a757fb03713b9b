/*
 * Wraps the list of free fields that a FreeFields XML element holds under Entries. The list is
 * null when the element is absent or when the collection is built with no argument. The setter
 * replaces the list rather than copying it.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FreeFields", strict = false)
public class FreeFieldCollection {
    @ElementList(name = "Entries", required = false)
    private List<FreeField> mFreeFields;

    public FreeFieldCollection() {
        this(null);
    }

    public FreeFieldCollection(List<FreeField> freeFields) {
        mFreeFields = freeFields;
    }

    public List<FreeField> getFreeFields() {
        return mFreeFields;
    }

    public void setFreeFields(List<FreeField> freeFields) {
        mFreeFields = freeFields;
    }
}
