package com.solretia.fieldmobile.common;

/**
 * Holds app-wide compile-time switches; DEBUG gates all logDebugMessage output.
 */
public class Constants {

    //Enabling this flag logs debug messages to the console
    public static final boolean DEBUG = false;

}
