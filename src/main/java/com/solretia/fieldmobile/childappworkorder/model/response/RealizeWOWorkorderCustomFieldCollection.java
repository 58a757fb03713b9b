/*
 * Wraps an optional Entries list of RealizeWOCustomField for Simple XML. It is serialized as the
 * CustomFieldCollection element of RealizeWOWorkorder.
 */
package com.solretia.fieldmobile.childappworkorder.model.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RealizeWOWorkorderCustomFieldCollection {

    /**
     * When Entries is absent, the list stays null rather than empty, so callers must check for
     * null before iterating.
     */
    @ElementList(name = "Entries", required = false)
    private List<RealizeWOCustomField> mEntries;

    public RealizeWOWorkorderCustomFieldCollection() {
    }

    public RealizeWOWorkorderCustomFieldCollection(List<RealizeWOCustomField> entries) {
        this.mEntries = entries;
    }


    public List<RealizeWOCustomField> getEntries() {
        return mEntries;
    }

    public void setEntries(List<RealizeWOCustomField> workOrderCollectionEntry) {
        this.mEntries = workOrderCollectionEntry;
    }
}
