/*
 * Finds a file's MIME type from its extension, using a properties table loaded once from a raw
 * resource into a static map. The 3GPP family bypasses the table: the file is probed with
 * MediaMetadataRetriever and reported as video when it has a video track, otherwise as audio.
 * Directories, and files for which FileHelper gives no extension, get null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MimeTypeResolverImplementation implements MimeTypeResolver {

    private static final String TAG = "MimeTypeResolverImpleme";
    public static final String AUDIO_3GPP_MIME_TYPE = "audio/3gpp";
    public static final String VIDEO_3GPP_MIME_TYPE = "video/3gpp";
    public static final String AUDIO_3GPP2_MIME_TYPE = "audio/3gpp2";
    public static final String VIDEO_3GPP2_MIME_TYPE = "video/3gpp2";

    /**
     * Maps extension to MIME type; shared by all instances and filled on the first resolve call.
     */
    private static Map<String, String> sMimeTypes;

    @Override
    public String resolveMimeType(Context context, File file) {
        // The map is created before the resource is read, so a failed load leaves it empty rather
        // than null. It is then not retried, and lookups return null.
        if (sMimeTypes == null) {
            loadMimeTypes(context);
        }

        // The directory check comes after loading, so even a first call on a folder loads the
        // table.
        return file.isDirectory() ? null : getMimeTypeFromExtension(file);
    }

    private void loadMimeTypes(Context context) {
        sMimeTypes = new HashMap<String, String>();

        try {
            Properties mimeTypes = new Properties();

            InputStream in = context.getResources().openRawResource(R.raw.workorder_mime_types);
            try {
                mimeTypes.load(in);
            } finally {
                in.close();
            }
            Enumeration<Object> e = mimeTypes.keys();
            while (e.hasMoreElements()) {
                String extension = (String) e.nextElement();
                // Values are trimmed so stray spaces in the resource do not reach the MIME type.
                // Keys are stored as written, so the table lookup is case-sensitive.
                String data = mimeTypes.getProperty(extension).trim();
                sMimeTypes.put(extension, data);
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to load mime types raw file.", e);
        }
    }

    private String getMimeTypeFromExtension(File fso) {
        String extension = FileHelper.getExtension(fso.getName());

        return extension == null ? null : getMimeTypeInternal(fso, extension);
    }

    private String getMimeTypeInternal(File fso, String extension) {
        return isVideoOrAudioFile(extension) ? getMimeTypeInfoForAudioVideoFile(fso.getAbsolutePath(), extension) : sMimeTypes.get(extension);
    }

    private boolean isVideoOrAudioFile(String extension) {
        // Matches 3gp, 3gpp, 3g2 and 3gpp2 in any case, since these containers can hold audio only
        // or video.
        return extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2") || extension.equalsIgnoreCase("3gpp2");
    }

    /**
     * If the file cannot be read, for example a corrupt .3g2, the method falls through to
     * video/3gpp. The retriever is released in every case.
     */
    private static String getMimeTypeInfoForAudioVideoFile(String fso, String extension) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            mmr.setDataSource(fso);

            String hasVideoMetadata = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            // Only the presence of the value is tested: the retriever gives null when there is no
            // video track.
            boolean hasVideo = hasVideoMetadata != null;

            // These checks ignore case, like isVideoOrAudioFile.
            if (is3GPP(extension)) {
                return hasVideo ? VIDEO_3GPP_MIME_TYPE : AUDIO_3GPP_MIME_TYPE;
            } else if (is3GPP2(extension)) {
                return hasVideo ? VIDEO_3GPP2_MIME_TYPE : AUDIO_3GPP2_MIME_TYPE;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to open 3GP file to determine mimetype");
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e(TAG, "Unable to release metadata retriever", e);
            }
        }

        // Used when the file cannot be read.
        return VIDEO_3GPP_MIME_TYPE;
    }

    private static boolean is3GPP(String extension) {
        return "3gp".equalsIgnoreCase(extension) || "3gpp".equalsIgnoreCase(extension);
    }

    private static boolean is3GPP2(String extension) {
        return "3g2".equalsIgnoreCase(extension) || "3gpp2".equalsIgnoreCase(extension);
    }
}
