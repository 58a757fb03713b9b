/*
 * Launches turn-by-turn navigation to a coordinate in the navigation app the user chose in
 * preferences. startNavigation reads the stored package name. If that package is not installed, it
 * switches the preference to google.navigation. It then asks one of three finder methods for an
 * intent. Each finder builds an app-specific view URI, asks the package manager which activities
 * can handle it, and pins the intent to the first package it accepts. A finder returns null when
 * no package qualifies, and then nothing is started. A stored value that matches no case also
 * starts nothing.
 */
package com.solretia.fieldmobile.mainapp.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.List;

public class IncidentNavigationController {

    /**
     * The context does not have to be an Activity, because every launched intent gets
     * FLAG_ACTIVITY_NEW_TASK, which startActivity requires when called from a service or
     * application context.
     */
    public static void startNavigation(Context context, float latitude, float longitude) {
        ActivityMonitorHandler.getInstance().logDebug("UserAction", "START_NAVIGATION", ActivityLogEntityType.MAIN_APP);
        String softwareForUser = UserPreferences.getInstance().getNavigationSoftwareForUser();

        // The fallback overwrites the stored preference, so later calls keep using the
        // google.navigation branch even if the previously chosen app is installed again.
        if(!isPackageInstalled(context, softwareForUser))
        {
            UserPreferences.getInstance().setNavigationSoftwareForUser("google.navigation");
            softwareForUser =UserPreferences.getInstance().getNavigationSoftwareForUser();
        }
        Intent intent;
        switch(softwareForUser)
        {
            case "google.navigation":
                intent = findGoogleMapsIntent(context, latitude, longitude);
                if (intent != null)
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            // All four package names share one branch, and the chosen name is passed on so the
            // finder accepts only an activity from exactly that package.
            case "com.sygic.aura":
            case "com.sygic.aura_voucher":
            case "com.sygic.truck":
            case "com.sygic.fleet":
                intent = findSygicIntent(context, latitude, longitude, softwareForUser);
                if (intent != null)
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case "com.waze":
                intent = findWazeIntent(context, latitude, longitude);
                if (intent != null)
                {
                    // Only this branch also clears the target app's existing task, so navigation
                    // opens in a fresh task instead of on whatever screen that app last showed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Only existence matters, so flags 0 requests no extra package details; any name the package
     * manager does not know yields false.
     */
    private static boolean isPackageInstalled(Context context, String packageId) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageId, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The coordinate segment lists longitude first, then latitude, then the drive action, all
     * separated by '|'. Matching on the exact package name means that when several of the four
     * variants are installed, the one the user picked is launched.
     */
    private static Intent findSygicIntent(Context context, float latitude, float longitude, String packageName) {
        String uris = "http://com.sygic.aura/coordinate|" +
                longitude + "|" +
                latitude +
                "|drive";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uris));
        boolean found = false;
        // MATCH_DEFAULT_ONLY limits results to activities that accept the DEFAULT category, which
        // is what startActivity needs to deliver an implicit view intent.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo info;
        for (ResolveInfo resolveInfo : matches) {
            info = resolveInfo;
            String pkg = info.activityInfo.packageName;
            if (pkg != null) {
                if (pkg.equals(packageName)) {

                    // Setting the package makes startActivity go straight to this app instead of
                    // showing a chooser.
                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }
        // A null result tells startNavigation to skip the launch.
        if (!found) {
            intent = null;
        }
        return intent;
    }

    /**
     * The first resolving activity whose package name contains com.google.android is accepted, and
     * other handlers of the scheme are ignored. For example, latitude 48.1 and longitude 11.5 give
     * the query q=48.1,11.5.
     */
    private static Intent findGoogleMapsIntent(Context context, float latitude, float longitude) {

        String uris = "google.navigation:q=" + latitude + "," + longitude;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uris));
        boolean found = false;
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo info;
        for (ResolveInfo resolveInfo : matches) {
            info = resolveInfo;
            String pkg = info.activityInfo.packageName;
            if (pkg != null) {
                if (pkg.contains("com.google.android")) {

                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            intent = null;
        }
        return intent;
    }

    /**
     * This is a web URL with navigate=yes, so a browser can also resolve it. Accepting only a
     * package whose name contains com.waze keeps it from opening in a browser.
     */
    private static Intent findWazeIntent(Context context, float latitude, float longitude) {
        String uris = "https://waze.com/ul?ll=" + latitude + "," + longitude + "&navigate=yes";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uris));
        boolean found = false;
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo info;
        for (ResolveInfo resolveInfo : matches) {
            info = resolveInfo;
            String pkg = info.activityInfo.packageName;
            if (pkg != null) {
                if (pkg.contains("com.waze")) {

                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            intent = null;
        }
        return intent;
    }
}
