/*
 * Picks a capture file name that is free inside a folder, creating the folder first when it is
 * missing.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data;

import java.io.File;

public class CaptureNameProviderImplementation implements CaptureNameProvider {

    @Override
    public String provideCaptureName(String parent, String name, String extension) {
        File parentFolder = new File(parent);
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }

        // The extension is appended straight onto the name, so it must carry its own dot. For
        // photo with .jpg where photo.jpg and photo-1.jpg exist, the loop tries photo-1, then
        // settles on photo-2, which is returned without the extension.
        if (!fileDoesNotExist(parentFolder, name, extension)) {
            boolean nameFound = false;
            String nameToTest = name;
            int i = 1;
            while (!nameFound) {
                nameToTest = name + "-" + i;
                if (fileDoesNotExist(parentFolder, nameToTest, extension)) {
                    nameFound = true;
                }
                i++;
            }
            name = nameToTest;
        }

        return name;
    }

    private static boolean fileDoesNotExist(File parentFolder, String name, String extension) {
        String fileNameWithExtension = name + extension;
        return !new File(parentFolder, fileNameWithExtension).exists();
    }
}
