/*
 * Contract for opening the file or folder at a given path.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open;

import android.content.Context;

public interface FileOpener {
    void openFile(final Context ctx, String path);
}
