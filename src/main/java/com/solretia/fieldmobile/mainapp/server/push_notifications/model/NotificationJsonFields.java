/*
 * Defines the fixed set of notification JSON field keys; each constant carries a string identical
 * to its own name, which getValue returns.
 */
package com.solretia.fieldmobile.mainapp.server.push_notifications.model;

public class NotificationJsonFields {
    public enum FIELDS {
        time("time"),
        status("status"),
        NOTIFICATION_CONTENT("NOTIFICATION_CONTENT");

        private String value;


        FIELDS(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }
}
