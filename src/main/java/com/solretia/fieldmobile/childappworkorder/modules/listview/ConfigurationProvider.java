/*
 * Turns the configuration data loaded by ConfigurationHandler into an OrderListTabsConfiguration
 * that says which order-list tabs to show and which string resource titles them. getConfiguration
 * fetches the current configuration and passes it to convert, which checks seven tab keys one
 * after another. A null configuration turns on all seven tabs with their titles, while a present
 * configuration shows only the tabs whose key it returns a non-null tab for.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.app.Activity;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ConfigurationProvider {

    /**
     * Filled in only when the bean is created with an Activity context; otherwise it stays unset.
     */
    @RootContext
    Activity mActivityContext;

    @Bean
    ConfigurationHandler mConfigurationHandler;


    /**
     * Builds a new result object on each call, so callers never share one configuration instance
     * through this method.
     */
    public OrderListTabsConfiguration getConfiguration() {
        ConfigurationData data = mConfigurationHandler.getConfig();
        return convert(data);
    }

    /**
     * A fresh OrderListTabsConfiguration starts with every flag false and every title id 0, so a
     * tab whose key yields null stays hidden. Example: data that has only "day" and "list" tabs
     * gives two visible tabs, day and all-list, and the five other flags stay false.
     */
    private OrderListTabsConfiguration convert(ConfigurationData data) {
        OrderListTabsConfiguration result = new OrderListTabsConfiguration();
        if (data != null) {
            if (data.getTab("day") != null) {
                result.setShowTabDay(true);
                result.setTabDayTitleRes(R.string.workorder_txt_day_fragment_title);
            }
            if (data.getTab("week") != null) {
                result.setShowTabWeek(true);
                result.setTabWeekTitleRes(R.string.workorder_txt_week_fragment_title);
            }
            if (data.getTab("month") != null) {
                result.setShowTabMonth(true);
                result.setTabMonthTitleRes(R.string.workorder_txt_month_fragment_title);
            }
            // The key "list" drives the all-list tab, and "list_open_agenda" drives the agenda
            // tab.
            if (data.getTab("list") != null) {
                result.setShowTabAll(true);
                result.setTabAllTitleRes(R.string.workorder_txt_list_fragment_title);
            }
            if (data.getTab("list_open_agenda") != null) {
                result.setShowTabAgenda(true);
                result.setTabAgendaTitleRes(R.string.workorder_txt_list_agenda_fragment_title);
            }
            if (data.getTab("list_open") != null) {
                result.setShowTabOpen(true);
                result.setTabOpenTitleRes(R.string.workorder_txt_list_open_fragment_title);
            }
            if (data.getTab("list_processed") != null) {
                result.setShowTabProcessed(true);
                result.setTabProcessedTitleRes(R.string.workorder_txt_list_processed_fragment_title);
            }
        } else {
            // With no configuration loaded, all seven tabs are shown with the same titles the
            // configured branch would set.
            result.setShowTabDay(true);
            result.setTabDayTitleRes(R.string.workorder_txt_day_fragment_title);

            result.setShowTabWeek(true);
            result.setTabWeekTitleRes(R.string.workorder_txt_week_fragment_title);

            result.setShowTabMonth(true);
            result.setTabMonthTitleRes(R.string.workorder_txt_month_fragment_title);

            result.setShowTabAll(true);
            result.setTabAllTitleRes(R.string.workorder_txt_list_fragment_title);

            result.setShowTabAgenda(true);
            result.setTabAgendaTitleRes(R.string.workorder_txt_list_agenda_fragment_title);

            result.setShowTabOpen(true);
            result.setTabOpenTitleRes(R.string.workorder_txt_list_open_fragment_title);

            result.setShowTabProcessed(true);
            result.setTabProcessedTitleRes(R.string.workorder_txt_list_processed_fragment_title);
        }

        return result;
    }

}
