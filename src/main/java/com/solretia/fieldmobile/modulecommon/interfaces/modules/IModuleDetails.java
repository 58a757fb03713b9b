/*
 * Describes a module by name, description and icon, plus its default-driver need and unread
 * messages.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

import android.graphics.drawable.Drawable;

public interface IModuleDetails {
    String getName();

    String getDescription();

    boolean requiresDefaultDriver();

    Drawable getIcon();

    boolean hasNotifications();

    int countUnreadMessages();
}
