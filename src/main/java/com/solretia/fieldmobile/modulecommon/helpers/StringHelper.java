package com.solretia.fieldmobile.modulecommon.helpers;

/**
 * String helpers shared by the main application and the modules.
 */
public final class StringHelper {

    // prevents instantiation; only static methods are used
    private StringHelper() {
    }

    /**
     * A string of only whitespace counts as empty, the same as null or "".
     */
    public static boolean isNullOrEmpty(String stringToCheck) {
        return stringToCheck == null || stringToCheck.trim().isEmpty();
    }

    /**
     * The value itself, or defaultValue when the value is null, empty or blank.
     */
    public static String exactOrDefaultIfNullOrEmpty(String value, String defaultValue) {
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    /**
     * Puts a server colour into the form Color.parseColor reads: trimmed, with a leading '#'
     * ("FF0000" gives "#FF0000"; "#FF0000" stays). Null stays null.
     */
    public static String adjustColorString(String color) {
        if (color == null) {
            return null;
        }
        String trimmed = color.trim();
        return trimmed.startsWith("#") ? trimmed : "#" + trimmed;
    }
}
