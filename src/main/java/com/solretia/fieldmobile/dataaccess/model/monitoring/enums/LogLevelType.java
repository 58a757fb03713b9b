/*
 * Maps log levels to integer codes 1 to 6 in declaration order, and back again through a map
 * filled when the class loads. getLogLevel returns null for any code outside 1 to 6.
 */
package com.solretia.fieldmobile.dataaccess.model.monitoring.enums;

import java.util.HashMap;

public enum LogLevelType {

    VERBOSE(1),
    INFO(2),
    DEBUG(3),
    WARNING(4),
    ERROR(5),
    FATAL(6);

    private static final HashMap<Integer, LogLevelType> lookup = new HashMap<Integer, LogLevelType>(6);

    static {
        for (LogLevelType logLevel: LogLevelType.values()) {
            lookup.put(logLevel.getValue(), logLevel);
        }
    }

    private final int mValue;

    LogLevelType(final int subject) {
        mValue = subject;
    }

    public final int getValue() {
        return mValue;
    }

    public static LogLevelType getLogLevel(final int value) {
        return lookup.get(value);
    }
}
