/*
 * Keeps the app configuration, an XML string persisted in shared preferences, together with a
 * parsed ConfigurationData in memory. The parsed copy is loaded once after injection.
 * saveConfigAsync replaces both the stored string and the parsed copy on a background thread.
 * Query methods report whether a tab or section is configured and which identifier the files tab
 * shows. While no configuration is loaded, every tab and section counts as available.
 */
package com.solretia.fieldmobile.childappworkorder.modules;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.helpers.XmlUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class ConfigurationHandler {

    @RootContext
    Context mContext;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Null until a configuration parses; saving XML that fails to parse sets this to null, while
     * the stored string is still replaced.
     */
    private ConfigurationData mConfigurationData;

    @AfterInject
    void getConfiguration() {
        mConfigurationData = deserialize(mSharedPreferences.getConfiguration());
    }

    @Background
    public void saveConfigAsync(String config) {
        // The trimmed string, not the input, is both parsed and persisted, so the stored copy
        // matches what is held in memory.
        config = getNewConfig(config);

        ConfigurationData configData = deserialize(config);
        mSharedPreferences.setConfiguration(config);
        mConfigurationData = configData;
    }

    private String getNewConfig(String config) {
        String newConfig = config;
        // Removes the exact allocations Tab element only when the text also contains time
        // tracking; the matching is case-sensitive, so a tab written with extra whitespace or
        // attributes is kept.
        if (newConfig.contains("allocations") && newConfig.contains("time tracking")) {
            String config2 = "<Tab><Id>allocations</Id></Tab>";
            newConfig = newConfig.replace(config2, "");
        }
        return newConfig;
    }

    private ConfigurationData deserialize(String config) {
        ConfigurationData configData;
        try {
            // Null input yields null without logging; any parse exception is logged and also
            // yields null.
            configData = config == null ? null : XmlUtils.deserialize(mContext, ConfigurationData.class, config);
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
            configData = null;
        }
        return configData;
    }

    public ConfigurationData getConfig() {
        return mConfigurationData;
    }

    public boolean isTabAvailable(String tabId) {
        ConfigurationData configData = getConfig();
        // Starts as true so that a missing configuration or tab list hides nothing; once tabs
        // exist, a tab with this id must be found.
        boolean available = true;
        if (configData != null && configData.getTabs() != null) {
            ConfigTab configTabById = configData.getTab(tabId);
            if (configTabById == null) {
                available = false;
            } else {
                available = true;
            }
        }
        return available;
    }

    public boolean isSectionAvailable(String sectionId) {
        ConfigurationData configData = getConfig();
        boolean available;
        // With tabs loaded, every tab is searched and the loop stops at the first one holding the
        // section; with no tab list the answer is true, as in isTabAvailable.
        if (configData != null && configData.getTabs() != null) {
            available = false;

            for (ConfigTab tab : configData.getTabs()) {
                if (tab.getSection(sectionId) != null) {
                    available = true;
                    break;
                }
            }
        } else {
            available = true;
        }
        return available;
    }

    public String getIdentifierForFilesTab() {
        // The dash is returned whenever the lookup throws, for example with no configuration
        // loaded or a null field, because switching on a null enum throws.
        String reference = "-";
        try {
            ConfigurationData configurationData = getConfig();
            ConfigurationData.WorkorderField field = configurationData.getFilesTabField();
            // REFERENCE shows the database reference of the selected workorder; every other field
            // value shows its external id directly.
            switch (field) {
                case REFERENCE:
                    reference = WorkOrderDatabaseManager_.getInstance_(mContext)
                            .getReference(mSharedPreferences.getSelectedWorkOrderExternalId());
                    break;
                default:
                    reference = mSharedPreferences.getSelectedWorkOrderExternalId();
            }
        } catch (Exception e) {
            // falls back to "-" when no identifier can be determined
        }

        return reference;
    }

}
