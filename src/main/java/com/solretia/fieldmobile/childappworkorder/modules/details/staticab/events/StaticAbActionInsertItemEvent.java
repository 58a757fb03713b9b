/*
 * Carries one description string, fixed at construction and read back through getDescription.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events;

public class StaticAbActionInsertItemEvent {

    private String mDescription;

    public StaticAbActionInsertItemEvent(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
