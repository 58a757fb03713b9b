/*
 * Fixed id strings for tabs and for the sections within them, to be compared with Id elements of
 * the configuration. When passed to ConfigurationData.getTab or hasTab, or to ConfigTab.getSection
 * or hasSection, they match only by exact equals, so each value must equal the config text
 * character for character, including case.
 */
package com.solretia.fieldmobile.childappworkorder.model.domain.configuration;

/**
 * Consts to be matched against the config file to determine how content is displayed along with
 * the available configuration options depending the section.
 *
 */
public class ConfigurationConstants {

    // tabs
    public static final String ID_LIST_ALL = "list";
    /**
     * The list ids share a prefix but are distinct whole strings: under equals, "list" never
     * matches "list_open".
     */
    public static final String ID_LIST_OPEN = "list_open";
    public static final String ID_LIST_PROCESSED = "list_processed";
    public static final String ID_LIST_AGENDA = "list_open_agenda";
    public static final String ID_LIST_DAY = "day";
    public static final String ID_LIST_WEEK = "week";
    public static final String ID_LIST_MONTH = "month";
    public static final String ID_FILES = "files";
    public static final String ID_SIGNATURE = "signature";

    /**
     * Tab ids whose section ids follow in the groups below; the header section ids all begin with
     * "header_".
     */
    public static final String ID_HEADER = "header";
    public static final String ID_DETAILS = "details";
    public static final String ID_ITEMS = "items";
    public static final String ID_ALLOCATIONS = "allocations";

    // sections for header tab
    public static final String ID_SECTION_HEADER_POI = "header_poi";
    public static final String ID_SECTION_HEADER_DETAILS = "header_details";
    public static final String ID_SECTION_HEADER_TITLE = "header_title";
    public static final String ID_SECTION_HEADER_DESCRIPTION = "header_description";
    public static final String ID_SECTION_HEADER_CUSTOMER = "header_customer";
    public static final String ID_SECTION_HEADER_EMPLOYEES = "header_employees";
    public static final String ID_SECTION_HEADER_PROJECT = "header_project";

    // sections for details tab
    public static final String ID_SECTION_DETAILS_PERFORMED_ACTIONS = "performed actions";
    /**
     * Like the line above, these details section ids contain a space instead of an underscore, so
     * the matching Id text in the configuration must hold the same spaces.
     */
    public static final String ID_SECTION_DETAILS_WORK_COMPLETE = "work complete";
    public static final String ID_SECTION_DETAILS_TIME_TRACKING = "time tracking";
    public static final String ID_SECTION_DETAILS_FREE_FIELDS = "free fields";

    // sections for signature
    public static final String ID_SECTION_SIGNATURE_CHECK = "check";
    public static final String ID_SECTION_SIGNATURE_SIGN = "sign";
}
