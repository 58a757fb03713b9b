package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Maps a file to a display category label. The implementation in this package accepts only regular
 * files, not folders.
 */
public interface CategoryProvider {

    /**
     * Returns file category
     * @param context
     * @param file
     * @return file category (for example: "Images" or "Text documents")
     */
    String provideCategory(@NonNull Context context, @NonNull File file);

}
