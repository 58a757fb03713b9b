/*
 * Turns a file into a readable category label, such as the video or audio string, for display and
 * for sorting by type. Regular files are looked up by extension in a map that is built on first
 * use from a raw properties resource whose values name string resources. Files with 3GP-family
 * extensions are instead probed for a video track. Anything unmatched gets the generic file label.
 * The map belongs to the instance, so each instance loads it once.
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
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class CategoryProviderImplementation implements CategoryProvider {

    private static final String TAG = "CategoryProviderImplem";

    /**
     * Cache of categories by file extension
     */
    HashMap<String,String> sCategoryResIdsMap;

    /**
     * {@inheritDoc}
     */
    @Override
    public String provideCategory(@NonNull Context context, @NonNull File file) {
        // Folders are rejected with an unchecked exception, so callers must pass only regular
        // files; FileItemFolder supplies its own label instead.
        if (file.isDirectory()) {
            //we aren't expecting folder here
            throw new RuntimeException("A file was expected, but received a folder");
        }

        return getCategory(context, file);
    }

    private String getCategory (Context context, File file) {
        // loadMap assigns the map before it parses the resource, so a failed load leaves it
        // non-null but possibly empty and it is never retried; every later lookup then falls
        // through to the generic label.
        if (sCategoryResIdsMap == null) {
            loadMap(context);
        }
        String category;

        //try receive the category of the file via file extension
        String fileExt = FileHelper.getExtension(file.getName());
        if (fileExt != null) {
            //special handling for "3gp" files
            if (fileExt.equalsIgnoreCase("3gp")
                    || fileExt.equalsIgnoreCase("3gpp")
                    || fileExt.equalsIgnoreCase("3g2")
                    || fileExt.equalsIgnoreCase("3gpp2")) {
                // The 3GP test ignores case, but the HashMap get below does not, so an extension
                // matches only a key written with the same case in the properties resource.
                return handle3gpFile(context, file);
            }

            category = sCategoryResIdsMap.get(fileExt);
            if (category != null) {
                return category;
            }
        }

        category = context.getResources().getString(R.string.workorder_txt_files_list_item_type_file);

        return category;
    }

    private static String handle3gpFile(@NonNull Context context, File file) {
        String category;
        MediaMetadataRetriever mFileMetadataRetriever = null;
        try {
            //try detect what content is placed in the file
            mFileMetadataRetriever = new MediaMetadataRetriever();
            mFileMetadataRetriever.setDataSource(file.getAbsolutePath());

            boolean isVideo = false;
            // METADATA_KEY_HAS_VIDEO needs API 14; below that isVideo stays false and every 3GP
            // file is labelled audio. The key returns null when there is no video track, hence the
            // null test.
            if (Build.VERSION.SDK_INT >= 14) {
                isVideo = mFileMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
            }

            //choose the category regarding results of checking
            if (isVideo) {
                category = context.getResources().getString(R.string.workorder_txt_files_category_video);
            } else {
                category = context.getResources().getString(R.string.workorder_txt_files_category_audio);
            }
        } catch (Exception e) {
            // Any probing failure, such as setDataSource rejecting an unreadable file, is logged
            // and the file is labelled audio.
            Log.e(TAG, "handle3gpFile", e);

            //in case of exception, treat it as audio
            category = context.getResources().getString(R.string.workorder_txt_files_category_audio);
        } finally {
            // Release runs whether or not probing succeeded; its own failure is only logged, so it
            // cannot replace the category already chosen.
            if (mFileMetadataRetriever != null) {
                try {
                    mFileMetadataRetriever.release();
                } catch (Exception e) {
                    Log.e(TAG, "handle3gpFile", e);
                }
            }
        }

        return category;
    }


    /**
     * Load all the categories (just on start)
     */
    private void loadMap(@NonNull Context context) {
        try {
            sCategoryResIdsMap = new HashMap<>();

            Properties properties = new Properties();
            InputStream categoriesStream = context.getResources().openRawResource(R.raw.workorder_file_categories);
            try {
                properties.load(categoriesStream);
            } finally {
                categoriesStream.close();
            }
            Enumeration keys = properties.keys();

            while (keys.hasMoreElements()) {
                String ext = (String) keys.nextElement();
                // trim strips whitespace around the resource name; a name with no matching string
                // resource is skipped, leaving that extension unmapped.
                String categoryName = properties.getProperty(ext).trim();
                String category = getStringResByName(context, categoryName);

                //add to a map
                if (category != null) {
                    sCategoryResIdsMap.put(ext, category);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadMap", e);
        }
    }

    private static String getStringResByName (@NonNull Context context, String aString) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource of that name exists in the app package,
        // and the method then returns null.
        int resID = resources.getIdentifier(aString , "string", packageName);

        String value = null;
        if (resID != 0) {
            value = resources.getString(resID);
        }

        return value;
    }
}
