/*
 * A module that can be started and can report its details.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IModule {
    void startModule();

    IModuleDetails getDetails();
}
