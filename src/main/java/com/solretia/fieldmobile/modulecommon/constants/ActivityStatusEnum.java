/*
 * Names the activity lifecycle callbacks, each constant holding its callback name. A static map
 * built once at class load turns such a name back into its constant.
 */
package com.solretia.fieldmobile.modulecommon.constants;

import java.util.HashMap;
import java.util.Map;

public enum ActivityStatusEnum {

    STATUS_ON_CREATE("onCreate"),
    STATUS_ON_START("onStart"),
    STATUS_ON_RESUME("onResume"),
    STATUS_ON_PAUSE("onPause"),
    STATUS_ON_STOP("onStop"),
    STATUS_ON_RESTART("onRestart"),
    STATUS_ON_DESTROY("onDestroy");

    private String mStatus;
    private static final Map<String, ActivityStatusEnum> lookup = new HashMap<String, ActivityStatusEnum>();

    static {
        for (ActivityStatusEnum d : ActivityStatusEnum.values()) {
            lookup.put(d.getStatus(), d);
        }
    }

    ActivityStatusEnum(String status) {
        mStatus = status;
    }

    public final String getStatus() {
        return mStatus;
    }

    /**
     * This is an instance method, so callers need some constant to reach it. Any string that is
     * not one of the seven names, null included, yields null.
     */
    public final ActivityStatusEnum getStatus(String messageStatusValue) {
        return lookup.get(messageStatusValue);
    }

}
