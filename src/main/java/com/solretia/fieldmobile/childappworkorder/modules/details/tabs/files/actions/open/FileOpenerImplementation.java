/*
 * Opens a path chosen by the user. A folder is announced on the default EventBus as a
 * FolderSelectedEvent. A file is wrapped in a FileProvider content URI, given a MIME type from
 * MimeTypeResolver and sent as a view intent. The intent is first matched against installed
 * activities: a preferred or sole handler is targeted directly, several handlers leave it
 * implicit, and none shows a toast. Exceptions on the way are logged and reported with an error
 * toast.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.FolderSelectedEvent;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileOpenerImplementation implements FileOpener {

    public static final String GALLERY2_PACKAGE = "com.android.gallery3d";
    private static final String TAG = "FileOpenerImplem";
    /**
     * Supplies the MIME type for the view intent; a null result leaves the intent with data only.
     */
    private MimeTypeResolver mMimeTypeResolver;

    /**
     * Takes the resolver registered for MimeTypeResolver in IocContainer.
     */
    public FileOpenerImplementation() {
        mMimeTypeResolver = (MimeTypeResolver) IocContainer.getInstance().locate(MimeTypeResolver.class);
    }

    /**
     * Lets a caller supply the resolver directly, bypassing the container.
     */
    public FileOpenerImplementation(MimeTypeResolver mimeTypeResolver) {
        mMimeTypeResolver = mimeTypeResolver;
    }

    @Override
    public void openFile(final Context context, final String path) {
        // Exceptions from FileProvider, the resolver or startActivity land in the catch below, so
        // the user sees a toast instead of a crash.
        try {
            File fso = new File(path);
            if (fso.isDirectory()) {
                EventBus.getDefault().post(new FolderSelectedEvent(fso.getAbsolutePath()));
            } else {
                openRegularFile(context, fso);
            }
        } catch (Exception e) {
            WorkOrderLogger.logException("UserAction", "Could open file " + path + ". " + Log.getStackTraceString(e));
            Log.e(TAG, "openFile", e);
            Toast.makeText(context, R.string.workorder_txt_files_msg_error_opening, Toast.LENGTH_SHORT).show();
        }
    }

    private void openRegularFile(Context context, File fso) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        setMimeTypeAndData(context, fso, intent);

        // Check if we have a registered application for open this mime type.
        intent = findInstalledAppIntent(context, intent);

        if (intent == null) {
            Toast.makeText(context, R.string.workorder_txt_files_msg_not_registered_app, Toast.LENGTH_SHORT).show();
        } else {
            // NEW_TASK allows starting from a context that is not an activity. The grant flags
            // give the receiving app read and write access through the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    /**
     * The authority comes from DeviceUtil. getUriForFile throws when the file lies outside the
     * provider's configured paths, and openFile turns that into an error toast.
     */
    private void setMimeTypeAndData(Context context, File fso, Intent intent) {
        // Build a content uri through the app's FileProvider
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), DeviceUtil.getFileProviderAuthority(context), fso);

        String mime = mMimeTypeResolver.resolveMimeType(context, fso);
        if (mime != null) {
            intent.setDataAndType(uri, mime);
        } else {
            intent.setData(uri);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits candidates to activities declaring the default category, the set
     * an implicit start can reach. An empty list yields null.
     */
    @Nullable
    private Intent findInstalledAppIntent(Context context, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resInfoList.size() == 0) {
            intent = null;
        } else {
            ResolveInfo pref = findPreferredActivity(context, intent, resInfoList);

            // A preferred entry whose match is zero is ignored. With two or more handlers and no
            // usable preference, the intent is returned unchanged so the system can let the user
            // choose.
            if (pref != null && pref.match != 0) {
                intent = getIntentFromResolveInfo(pref, intent);
            } else if (resInfoList.size() == 1) {
                ResolveInfo ri = resInfoList.get(0);
                intent = getIntentFromResolveInfo(ri, intent);
            }
        }
        return intent;
    }

    /**
     * Keeps the candidates whose package has a preferred-activity record for this action and type,
     * then returns the best by the sort below, or null when none has one.
     */
    private ResolveInfo findPreferredActivity(Context ctx, Intent intent, List<ResolveInfo> resInfoList) {
        PackageManager pm = ctx.getPackageManager();

        List<ResolveInfo> pref = new ArrayList<>();

        int cc = resInfoList.size();

        for (int i = 0; i < cc; i++) {
            ResolveInfo ri = resInfoList.get(i);
            if (ri.activityInfo != null && ri.activityInfo.packageName != null) {
                List<ComponentName> prefActList = new ArrayList<>();
                List<IntentFilter> intentList = new ArrayList<>();
                IntentFilter filter = new IntentFilter();
                filter.addAction(intent.getAction());
                // If addDataType fails, the filter keeps only the action and the lookup matches on
                // that.
                try {
                    filter.addDataType(intent.getType());
                } catch (Exception e) {
                    // Ignore
                }
                intentList.add(filter);
                // Fills prefActList with this package's preferred activities matching the single
                // filter; any hit keeps the candidate.
                pm.getPreferredActivities(intentList, prefActList, ri.activityInfo.packageName);
                if (prefActList.size() > 0) {
                    pref.add(ri);
                }
            }
        }

        ResolveInfo result;
        if (pref.size() == 0) {
            result = null;
        } else {
            // Sorts by descending priority, then preferredOrder, then default entries first, then
            // higher match. For priorities 5 and 0, the priority-5 entry wins regardless of its
            // other fields.
            Collections.sort(pref, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo r1, ResolveInfo r2) {
                    int v1 = r1.priority;
                    int v2 = r2.priority;
                    if (v1 > v2) {
                        return -1;
                    } else if (v1 < v2) {
                        return 1;
                    } else {
                        v1 = r1.preferredOrder;
                        v2 = r2.preferredOrder;
                        if (v1 > v2) {
                            return -1;
                        } else if (v1 < v2) {
                            return 1;
                        } else if (r1.isDefault && !r2.isDefault) {
                            return -1;
                        } else if (!r1.isDefault && r2.isDefault) {
                            return 1;
                        } else if (r1.match > r2.match) {
                            return -1;
                        } else if (r1.match < r2.match) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
            result = pref.get(0);
        }
        return result;
    }

    /**
     * NEW_TASK is skipped only for a view of a URI whose authority is media, opened in the
     * com.android.gallery3d package; CLEAR_TOP is always added.
     */
    private Intent getIntentFromResolveInfo(ResolveInfo ri, Intent request) {
        Intent intent = getIntentFromComponentName(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name), request);

        // Gallery viewing a media uri is not started in a new task
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || !isGallery2(ri) || intent.getData() == null || !"media".equals(intent.getData().getAuthority())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Copies the request, clears EXCLUDE_FROM_RECENTS, adds FORWARD_RESULT and PREVIOUS_IS_TOP,
     * and makes the intent explicit by setting the component.
     */
    private Intent getIntentFromComponentName(ComponentName cn, Intent request) {
        Intent intent = new Intent(request);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.setComponent(new ComponentName(cn.getPackageName(), cn.getClassName()));
        return intent;
    }

    private boolean isGallery2(ResolveInfo ri) {
        return GALLERY2_PACKAGE.equals(ri.activityInfo.packageName);
    }
}
