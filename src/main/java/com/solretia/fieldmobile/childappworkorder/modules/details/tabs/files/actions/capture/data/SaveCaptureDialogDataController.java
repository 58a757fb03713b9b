/*
 * Receives the folder path the user currently has selected.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data;

public interface SaveCaptureDialogDataController {
    void setCurrentPath(String currentPathSelected);
}
