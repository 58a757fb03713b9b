/*
 * Handles a captured image by opening SaveCaptureDialogFragment, where the user picks where to
 * save it. The file path, default name, unique name base and root folder are passed through
 * unchanged.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data;

import android.app.Activity;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.SaveCaptureDialogFragment;

public class ImageHandlerImplementation implements ImageHandler {

    @Override
    public void handleImage(Activity activity, String fileFullPath, String defaultName, String uniqueFileNameBase, String defaultRootLocationPath) {
        showPathChooserDialog(activity, fileFullPath, defaultName, uniqueFileNameBase, defaultRootLocationPath);
    }

    private static void showPathChooserDialog(Activity activity, String fileFullPath, String defaultName, String uniqueFileNameBase, String defaultRootLocationPath) {
        SaveCaptureDialogFragment.show(activity, fileFullPath, defaultName, uniqueFileNameBase, defaultRootLocationPath);
    }
}
