/*
 * Carries no data; an instance only signals that the title section's data changed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.events;

import java.io.Serializable;

public class SectionTitleDataHasChanged implements Serializable {

    private static final long serialVersionUID = 1856314245350974815L;

    public SectionTitleDataHasChanged() {}
}
