/*
 * Root of the configuration XML. It reads the list of tabs and an int that selects which work
 * order field the files tab uses. Tab lookups scan the list in order and compare ids exactly. The
 * int is translated into a WorkorderField value anew on each call to getFilesTabField.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain.configuration;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class to describe the configuration lob tabs data.
 *
 */
@Root(name = "Config", strict = false)
public class ConfigurationData {

    @Element(name = "FieldUsedInFilesTab", required = false)
    private int mFieldUsedInFilesTab;

    @ElementList(name = "Tabs", required = false)
    private List<ConfigTab> mTabsList;

    public List<ConfigTab> getTabs() {
        return mTabsList;
    }

    public void setTabs(List<ConfigTab> pTab) {
        mTabsList = pTab;
    }

    /**
     * True only for a tab with a non-null id equal to pTab. A null or missing tab list gives
     * false.
     */
    public boolean hasTab(String pTab) {
        boolean hasTab = false;
        if (mTabsList != null) {
            for (final ConfigTab tab : mTabsList) {
                if (tab.getId() != null && tab.getId().equals(pTab)) {
                    hasTab = true;
                    break;
                }
            }
        }
        return hasTab;
    }

    /**
     * Returns the first tab with a matching id, or null. Duplicate ids resolve to the earliest
     * tab.
     */
    public ConfigTab getTab(String pTab) {
        ConfigTab tab = null;
        if (mTabsList != null) {
            for (final ConfigTab tabItem : mTabsList) {
                if (tabItem.getId() != null && tabItem.getId().equals(pTab)) {
                    tab = tabItem;
                    break;
                }
            }
        }
        return tab;
    }

    public WorkorderField getFilesTabField() {
        return WorkorderField.locate(mFieldUsedInFilesTab);
    }

    public enum WorkorderField {

        EXTERNAL_ID(0), REFERENCE(1);

        private int mIdentifier;

        WorkorderField(int pIdentifier) {
            this.mIdentifier = pIdentifier;
        }

        /**
         * Any identifier other than 0 or 1 falls back to EXTERNAL_ID, as does the default 0 of an
         * absent FieldUsedInFilesTab element. For example, 1 gives REFERENCE and 7 gives
         * EXTERNAL_ID.
         */
        private static WorkorderField locate(int pIdentifier) {
            WorkorderField identifiedOption = EXTERNAL_ID;
            for (final WorkorderField option : WorkorderField.values()) {
                if (option.mIdentifier == pIdentifier) {
                    identifiedOption = option;
                    break;
                }
            }
            return identifiedOption;
        }
    }
}
