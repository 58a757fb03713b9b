/*
 * Represents one Tab element of the configuration, holding its Id and the Section elements beneath
 * it, and answers lookups of a section by id. Both lookups scan the list in order and compare ids
 * with exact, case-sensitive equals.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain.configuration;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Tab", strict = false)
public class ConfigTab {

    @Element(name = "Id", required = false)
    private String mId;

    @ElementList(name = "Sections", required = false)
    private List<ConfigSection> mSections;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public List<ConfigSection> getSections() {
        return mSections;
    }

    public void setSections(List<ConfigSection> pSectionList) {
        mSections = pSectionList;
    }

    /**
     * Returns the first section whose id equals pId, or null when the list is absent, empty or has
     * no match. With duplicate ids, later sections are never returned. Sections without an id are
     * skipped, so a null pId never matches.
     */
    public ConfigSection getSection(String pId) {
        ConfigSection result = null;
        if (mSections != null) {
            for (final ConfigSection section : mSections) {
                if (section.getId() != null && section.getId().equals(pId)) {
                    result = section;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Uses the same scan as getSection, so hasSection(id) is true exactly when getSection(id) is
     * non-null.
     */
    public boolean hasSection(String pId) {
        boolean hasSection = false;
        if (mSections != null) {
            for (final ConfigSection section : mSections) {
                if (section.getId() != null && section.getId().equals(pId)) {
                    hasSection = true;
                    break;
                }
            }
        }
        return hasSection;
    }
}
