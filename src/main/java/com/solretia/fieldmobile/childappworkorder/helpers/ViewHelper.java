/*
 * Scrolls a ScrollView to a chosen view and warns about a timezone mismatch. scrollToView measures
 * the screen positions of two views to work out how far to scroll. showTimezoneWarningDialog
 * compares the device's whole-hour UTC offset with a given company offset and, when they differ,
 * shows a dialog built through getDialogMessage and getSignedOffsetString that can open the system
 * date settings.
 */
package com.solretia.fieldmobile.childappworkorder.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.Date;
import java.util.TimeZone;

public abstract class ViewHelper {

	/**
	 * Scrolls to the top first, so both measured positions refer to the same scroll state. The
	 * scroll amount is the screen-Y gap between the two views less 5 pixels: with the start view
	 * at 200 and the chosen view at 850, it scrolls by 645.
	 */
	public static void scrollToView(ScrollView scrollViewParent, View startView, View choiceView) {
		scrollViewParent.scrollTo(0, 0);

		// Start view vertical position on screen
		int[] pos = {0, 0};
		startView.getLocationOnScreen(pos);

		final int startPoint = pos[1];

		choiceView.getLocationOnScreen(pos);

		final int endPoint = pos[1];

		scrollViewParent.scrollBy(0, endPoint - startPoint - 5);
	}

	/**
	 * Shows a dialog to warn the user that the device timezone does not match the company timezone
	 */
	public static void showTimezoneWarningDialog(final Activity activity, final int companyTimezoneFromUtc) {
		// getOffset includes daylight saving at the current moment, and integer division truncates
		// toward zero, so a +5:30 offset gives 5 and -3:30 gives -3.
		int deviceTimezoneFromUtc = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000;

		if (deviceTimezoneFromUtc != companyTimezoneFromUtc && !activity.isFinishing()) {
			// build alert dialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

			// set alert dialog message
			alertDialogBuilder
					.setTitle(activity.getResources().getString(R.string.workorder_txt_dialog_timezone_title))
					.setMessage(getDialogMessage(activity, companyTimezoneFromUtc, deviceTimezoneFromUtc))
					.setPositiveButton(activity.getResources().getString(R.string.workorder_txt_dialog_timezone_option_yes), new DialogInterface.OnClickListener() {
						// Opens the system date and time settings in a new task. The negative
						// button has no listener and only closes the dialog.
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							dialog.dismiss();

							Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						}
					})
					.setNegativeButton(activity.getResources().getString(R.string.workorder_txt_dialog_timezone_option_no), null);

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

			// apply custom fonts in alert dialog
			OverrideFonts.overrideFonts(activity, alertDialog.findViewById(R.id.parentPanel));
		}
	}

	/**
	 * Returns the dialog message containing the given timezone values represented as string
	 */
	private static String getDialogMessage(Activity activity, int companyTimezoneFromUtc, int deviceTimezoneFromUtc){
		// The format string receives the device offset first and the company offset second.
		String message = String.format(activity.getResources().getString(R.string.workorder_txt_dialog_timezone_message),
				getSignedOffsetString(deviceTimezoneFromUtc), getSignedOffsetString(companyTimezoneFromUtc));
		return message;
	}

	/**
	 * Prefixes "+" for zero and positive offsets, because negative ones already print their minus
	 * sign: 2 gives "+2", 0 gives "+0" and -5 gives "-5".
	 */
	@NonNull
	private static String getSignedOffsetString(int offset){
		String string = offset < 0 ? "" : "+";
		string += offset;
		return string;
	}
}
