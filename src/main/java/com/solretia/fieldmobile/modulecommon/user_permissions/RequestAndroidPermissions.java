/*
 * Collects the permissions listed in the app's string-array resource named
 * mainapp_user_permissions, keeps only those the activity does not yet hold, and asks the user for
 * them in one system request. requestPermision is the entry point. It calls
 * getNotGrantedUserPermissionsList, which reads the full list through getUserPermissionList. The
 * user's answer comes back to the activity's onRequestPermissionsResult under request code
 * PERMISSIONS_REQUEST_ALL.
 */
package com.solretia.fieldmobile.modulecommon.user_permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Requesting Android permissions class used with different activities.
 * 
 */
public class RequestAndroidPermissions
{
	public static final int PERMISSIONS_REQUEST_ALL = 1;
	
	public static void requestPermision(final AppCompatActivity currentActivity)
	{
		// The array is rebuilt on each of the three calls here, which re-reads the resource and
		// re-checks every permission each time. It is never null, so only an empty array skips the
		// request.
		if (getNotGrantedUserPermissionsList(currentActivity)!= null && getNotGrantedUserPermissionsList(currentActivity).length != 0)
		{
			ActivityCompat.requestPermissions(currentActivity, getNotGrantedUserPermissionsList(currentActivity), PERMISSIONS_REQUEST_ALL);
		}
	}
	
	// Get all not granted list of user permissions.
	public static String[] getNotGrantedUserPermissionsList(final AppCompatActivity currentActivity)
	{
		List<String> notGrantedPermissions = new ArrayList<>();
		List<String> userPermExtract = getUserPermissionList(currentActivity);
		
		for(String typeOfPermission : userPermExtract)
		{
			// Any result other than PERMISSION_GRANTED counts as still needed.
			if(ContextCompat.checkSelfPermission(currentActivity, typeOfPermission) != PackageManager.PERMISSION_GRANTED)
			{
				notGrantedPermissions.add(typeOfPermission);
			}
		}
		String[] notGrantedPermissionArray = new String[notGrantedPermissions.size()];
		// toArray fills the pre-sized array, so the returned length equals the number of missing
		// permissions.
		notGrantedPermissionArray = notGrantedPermissions.toArray(notGrantedPermissionArray);
		return notGrantedPermissionArray;
	}
	
	// Get user permission list from predefined permission array resource.
	public static List<String> getUserPermissionList(final AppCompatActivity currentActivity)
	{
		List<String> notGrantedPermissionList = new ArrayList<String>();
		
		// The array is looked up by name at run time. If the app package has no array with that
		// name, getIdentifier returns 0 and getStringArray throws Resources.NotFoundException.
		for(String typeOfPermission : currentActivity.getResources().getStringArray(
				currentActivity.getResources().getIdentifier("mainapp_user_permissions", "array", currentActivity.getPackageName())))
		{
			notGrantedPermissionList.add(typeOfPermission);
		}
		
		return notGrantedPermissionList;
	}
}
