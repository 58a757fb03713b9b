/*
 * Contract for passing a captured image on so the user can save it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data;

import android.app.Activity;

public interface ImageHandler {
    void handleImage(Activity activity, String cacheFilePath, String defaultName, String uniqueFileNameBase, String defaultRootLocationPath);
}
