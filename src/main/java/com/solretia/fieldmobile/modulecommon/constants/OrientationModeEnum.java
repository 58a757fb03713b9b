/*
 * Orientation modes, each holding a string equal to its own name. A static map filled at class
 * load turns such a string back into its constant.
 */
package com.solretia.fieldmobile.modulecommon.constants;

import java.util.HashMap;
import java.util.Map;

public enum OrientationModeEnum {

    AUTO("AUTO"),
    PORTRAIT("PORTRAIT"),
    LANDSCAPE("LANDSCAPE"),
    NOT_DEFINED("NOT_DEFINED");


    private String orientation;
    private static final Map<String, OrientationModeEnum> lookup = new HashMap<String, OrientationModeEnum>();

    static {
        for (OrientationModeEnum d : OrientationModeEnum.values()) {
            lookup.put(d.getOrientation(), d);
        }
    }

    OrientationModeEnum(String orientationMode) {
        orientation = orientationMode;
    }

    public final String getOrientation() {
        return orientation;
    }

    /**
     * Matching is exact and case-sensitive: "AUTO" gives AUTO, but "auto", null or
     * "ORIENTATION_AUTO" give null.
     */
    public static OrientationModeEnum getOrientation(String orientation) {
        return lookup.get(orientation);
    }

}
