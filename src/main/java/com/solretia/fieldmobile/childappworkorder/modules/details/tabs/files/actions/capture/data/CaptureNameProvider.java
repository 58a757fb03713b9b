/*
 * Contract for choosing a file name that does not clash with existing files in a folder.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data;

public interface CaptureNameProvider {
    String provideCaptureName(String parent, String name, String extension);
}
