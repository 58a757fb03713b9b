/*
 * Lifecycle hooks for a module: start, closing, back press and clearing user data.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IModuleHandler {
    void start();

    void notifyClosing();

    boolean handleBackPress();

    void clearUserData();
}
