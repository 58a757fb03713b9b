/*
 * Resolves and creates the device folder that holds work order files, and offers small helpers for
 * file names, size labels and deleting temporary files. The folder path is kept in the static
 * FILES_DIRECTORY_PATH. getFilesDirectoryPath fills it lazily from external storage plus
 * FieldMobile/Files, and updateFilesDirectoryPath replaces it with a project or work order
 * subfolder. getNameWithoutExtension relies on getExtension, so both treat compound tar extensions
 * the same way.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;

import java.io.File;
import java.util.Locale;

public final class FileHelper
{
  private static final String TAG = "FileHelper";
  public static final String ROOT_DIRECTORY = "/";
  private static final String[] COMPRESSED_TAR = new String[] {"tar.gz", "tar.bz2",
      "tar.lzma"};
  private static final String FM_DIRECTORY_NAME = "FieldMobile" + File.separator + "Files";
  private static String FILES_DIRECTORY_PATH;

  public static String getFilesDirectoryPath()
  {
    // Lazy first use: the base folder is computed only once, and is then kept until
    // updateFilesDirectoryPath replaces it.
    if (FILES_DIRECTORY_PATH == null)
    {
      initFilesDirectoryPath();
    }

    final File dir = new File(FILES_DIRECTORY_PATH);

    // The folder may have been removed since the path was computed, so it is recreated on every
    // read.
    if (!dir.exists())
    {
      dir.mkdirs();
    }

    return FILES_DIRECTORY_PATH;
  }

  public static void updateFilesDirectoryPath(final String fullPath,
                                              final FolderStructureTypeEnum folderStructureType,
                                              final String workorderExternalId,
                                              final String workorderProjectNumber)
  {
    StringBuilder pathBuilder = new StringBuilder();

    // Re-initialising from the base folder keeps repeated updates with a null fullPath from
    // nesting subfolders inside the previous work order folder.
    if (fullPath == null)
    {
      initFilesDirectoryPath();
      pathBuilder.append(FILES_DIRECTORY_PATH);
    } else
    {
      pathBuilder.append(fullPath);
    }

    pathBuilder.append(File.separator);

    // A null folderStructureType throws a NullPointerException here. PROJECT_FOLDERS with no
    // project number leaves the path at the base folder.
    switch (folderStructureType)
    {
      case PROJECT_FOLDERS:

        if (workorderProjectNumber != null)
        {
          pathBuilder.append(workorderProjectNumber);
        }
        break;

      case WORKORDER_FOLDERS:

        pathBuilder.append(workorderExternalId);
        break;
    }

    final File dir = new File(pathBuilder.toString());

    if (!dir.exists())
    {
      dir.mkdirs();
    }

    FILES_DIRECTORY_PATH = dir.getAbsolutePath();
  }

  private static void initFilesDirectoryPath()
  {
    File sdCardDir = Environment.getExternalStorageDirectory();
    final String sdCardDirPath;

    // If there is no external storage directory, the app data directory is used as the root
    // instead.
    if (sdCardDir == null)
    {
      sdCardDirPath = Environment.getDataDirectory().getAbsolutePath();
    } else
    {
      sdCardDirPath = sdCardDir.getAbsolutePath();
    }

    final File dir = new File(sdCardDirPath + File.separator + FM_DIRECTORY_NAME);

    if (!dir.exists())
    {
      dir.mkdirs();
    }

    FILES_DIRECTORY_PATH = dir.getAbsolutePath();
  }

  private FileHelper()
  {
  }

  /**
   * Divides by 1024 using integer division, so values are truncated. For example, 1536 bytes
   * becomes 1 in the kilobyte unit. Anything that reaches the gigabyte unit stays there, because
   * that unit is never divided further. Negative sizes are shown as bytes.
   */
  public static String getHumanReadableSize(final Context context, long fileSize)
  {
    final String result;
    final Resources resources = context.getResources();
    final Integer[] SIZES = new Integer[] {R.string.workorder_txt_files_size_bytes,
        R.string.workorder_txt_files_size_kilobytes, R.string.workorder_txt_files_size_megabytes,
        R.string.workorder_txt_files_size_gigabytes};
    long aux = fileSize;

    // the last unit takes any remaining size, so it is not divided further
    for (int i = 0; i < SIZES.length - 1; i++)
    {
      int prefix = SIZES[i];
      long auxNext = aux / 1024;

      if (aux < 1024)
      {
        result = Long.toString(aux) + " " + resources.getString(prefix);
        return result;
      }

      aux = auxNext;
    }

    result = Long.toString(aux) + " " + resources.getString(SIZES[SIZES.length - 1]);

    return result;
  }

  /**
   * @param exactFileName
   *          , for example filename.jpg
   * @return parameter without extension: filename
   */
  public static String getNameWithoutExtension(String exactFileName)
  {
    final String name;

    String extension = getExtension(exactFileName);

    if (extension != null)
    {
      // The extra 1 removes the dot. For example, "archive.tar.gz" has the extension "tar.gz", so
      // substring(0, 14 - 6 - 1) gives "archive".
      name = exactFileName.substring(0, exactFileName.length() - extension.length() - 1);
    }
    else
    {
      name = exactFileName;
    }

    return name;
  }

  /**
   * Returns null when there is no dot, or when the only last dot is the first character, as in
   * ".hidden". Compound tar endings are matched case-sensitively and returned as listed. Any other
   * extension is lower-cased, so "photo.JPG" gives "jpg".
   */
  public static String getExtension(String exactFileName)
  {
    String extension = null;
    int pos = exactFileName.lastIndexOf('.');

    if (pos != -1 && pos != 0)
    {
      for (String compressedExtension : COMPRESSED_TAR)
      {
        if (exactFileName.endsWith("." + compressedExtension))
        {
          extension = compressedExtension;
          break;
        }
      }

      if (extension == null)
      {
        extension = exactFileName.substring(pos + 1).toLowerCase(Locale.ROOT);
      }
    }

    return extension;
  }

  public static void deleteTempFile(final String tempFileSourcePath)
  {
    // Any exception, for example from a null path, is logged and swallowed, so callers are never
    // interrupted by a failed delete.
    try
    {
      final File sourceFile = new File(tempFileSourcePath);

      if (sourceFile.exists())
      {
        sourceFile.delete();
      }
    }
    catch (Exception exc)
    {
      Log.e(TAG, "deleteTempFile", exc);
    }
  }
}
