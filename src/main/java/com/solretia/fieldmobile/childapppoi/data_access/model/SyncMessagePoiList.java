/*
 * Binds a PoiList XML element whose POI children sit directly inside it (inline) into a list of
 * PoiDataObject.
 */
package com.solretia.fieldmobile.childapppoi.data_access.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PoiList", strict = false)
public class SyncMessagePoiList {

    @ElementList(required = false, inline = true)
    private ArrayList<PoiDataObject> mPoiList;

    public ArrayList<PoiDataObject> getPoiList() {
        return mPoiList;
    }
}
