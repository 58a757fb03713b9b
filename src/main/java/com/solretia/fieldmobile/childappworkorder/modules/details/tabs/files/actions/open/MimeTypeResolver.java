/*
 * Contract for finding the MIME type of a file.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open;

import android.content.Context;

import java.io.File;

public interface MimeTypeResolver {
    String resolveMimeType(Context context, File file);
}
