/*
 * Picks a drawable resource id for a file or folder in the list. A folder gets the empty-folder or
 * folder icon depending on its current entry count. A file is matched by extension against a map
 * built on first use from a raw properties resource whose values name drawables, and 3GP-family
 * files are probed for a video track. Unknown extensions and failed probes use the generic file
 * drawable. The map is an instance field, loaded on the first file lookup.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class IconProviderImplementation implements IconProvider {
    private static final String TAG = "IconProviderImplem";

    private static final int VIDEO_DRAWABLE_RES_ID = R.drawable.workorder_ic_file_type_video;
    private static final int AUDIO_DRAWABLE_RES_ID = R.drawable.workorder_ic_file_type_audio;

    /**
     * Cache of drawable ids by file extension
     */
    HashMap<String, Integer> sIconsMap;

    /**
     * {@inheritDoc}
     */
    @Override
    public int provideIconResId(Context context, File file) {
        // Directories never touch the extension map, so a folder icon never causes the properties
        // resource to load.
        return (file.isDirectory()) ? getFolderIcon(file) : getFileIcon(context, file);
    }

    /**
     * The count is taken again on each call, unlike FileItemFolder, which counts once; an empty or
     * unreadable folder shows the empty icon.
     */
    private static int getFolderIcon(File file) {
        //in case if folder is empty - return special icon
        return (countItems(file) == 0) ?
                R.drawable.workorder_folder_empty : R.drawable.workorder_folder;
    }

    private static int countItems(File file) {
        String[] list = file.list();
        return (list == null) ? 0 : list.length;
    }

    private int getFileIcon(Context context, File file) {
        // The map is assigned before parsing, so a failed load leaves it empty and it is not
        // retried; all files then get the default drawable.
        if (sIconsMap == null) {
            loadIconsMap(context);
        }
        int iconID;

        //try receive the icon of the file via file extension
        String fileExt = FileHelper.getExtension(file.getName());
        if (fileExt != null) {
            //special handling for "3gp" files
            if (fileExt.equalsIgnoreCase("3gp")
                    || fileExt.equalsIgnoreCase("3gpp")
                    || fileExt.equalsIgnoreCase("3g2")
                    || fileExt.equalsIgnoreCase("3gpp2")) {
                // The 3GP test ignores case, while the map get below is case-sensitive.
                return handle3gpFile(file);
            }

            Integer iconId = sIconsMap.get(fileExt);
            if (iconId != null) {
                // The null check comes before unboxing, so a missing key cannot throw a
                // NullPointerException here.
                return iconId;
            }
        }

        //no specific icon found, use the default one
        iconID = R.drawable.workorder_file;
        return iconID;
    }

    private static int handle3gpFile(File file) {
        int iconID;
        MediaMetadataRetriever mFileMetadataRetriever = null;
        try {
            //try detect what content is placed in the file
            mFileMetadataRetriever = new MediaMetadataRetriever();
            mFileMetadataRetriever.setDataSource(file.getAbsolutePath());

            boolean isVideo = false;
            // Below API 14 isVideo stays false, so every 3GP file gets the audio icon.
            if (Build.VERSION.SDK_INT >= 14) {
                isVideo = mFileMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
            }

            //choose the icon regarding results of checking
            iconID = isVideo ? VIDEO_DRAWABLE_RES_ID : AUDIO_DRAWABLE_RES_ID;
        } catch (Exception e) {
            // A failed probe falls back to the generic file icon, while
            // CategoryProviderImplementation falls back to audio, so the icon and the label can
            // differ for the same file.
            Log.e(TAG, "handle3gpFile", e);

            //in case of exception, return as "default" icon
            iconID = R.drawable.workorder_file;
        } finally {
            if (mFileMetadataRetriever != null) {
                try {
                    // Release runs in finally so the retriever is freed on both paths; a failure
                    // here is only logged and keeps the chosen icon.
                    mFileMetadataRetriever.release();
                } catch (Exception e) {
                    Log.e(TAG, "handle3gpFile", e);
                }
            }
        }

        return iconID;
    }

    /**
     * Load all the icons (just on start)
     */
    private void loadIconsMap(@NonNull Context context) {
        try {
            sIconsMap = new HashMap<>();

            Properties properties = new Properties();
            InputStream iconsStream = context.getResources().openRawResource(R.raw.workorder_file_icons);
            try {
                properties.load(iconsStream);
            } finally {
                // A close failure is caught here, so properties that already parsed are still
                // copied into the map.
                try {
                    iconsStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "loadIconsMap", e);
                }
            }
            Enumeration keys = properties.keys();

            while (keys.hasMoreElements()) {
                String ext = (String) keys.nextElement();
                String drawableName = properties.getProperty(ext).trim();
                Integer drawableResID = getDrawableResIdByName(context, drawableName);

                //add to a map
                if (drawableResID != null) {
                    sIconsMap.put(ext, drawableResID);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadIconsMap", e);
        }
    }

    private static Integer getDrawableResIdByName (@NonNull Context context, String aString) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int resID = resources.getIdentifier(aString , "drawable", packageName);
        // A result of 0 means no drawable of that name exists; null tells loadIconsMap to skip
        // that entry.
        return (resID == 0) ? null : resID;
    }
}
