package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Maps a file or folder to the drawable resource id shown in the list.
 */
public interface IconProvider {

    /**
     * Returns icon resource id
     * @param context
     * @param file
     * @return icon resource id
     */
    int provideIconResId(@NonNull Context context, @NonNull File file);
}
