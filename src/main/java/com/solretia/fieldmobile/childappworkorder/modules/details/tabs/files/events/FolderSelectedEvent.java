/*
 * Carries the absolute path of a chosen folder as an immutable value for whoever handles folder
 * selection.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events;

public class FolderSelectedEvent {
    private String mAbsolutePath;

    public FolderSelectedEvent(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }
}
