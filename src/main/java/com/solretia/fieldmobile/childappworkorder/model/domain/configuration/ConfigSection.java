package com.solretia.fieldmobile.childappworkorder.model.domain.configuration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One "Section" entry of a tab's "Sections" list, matched by its id.
 */
@Root(name = "Section", strict = false)
public class ConfigSection {
    @Element(name = "Id", required = false)
    private String mId;

    public String getId() {
        return mId;
    }
}
