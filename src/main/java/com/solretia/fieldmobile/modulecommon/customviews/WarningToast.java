package com.solretia.fieldmobile.modulecommon.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.modulecommon.R;

/**
 * A toast whose view is the warning layout and whose text goes into that layout's text view.
 */
public class WarningToast extends Toast {

	/**
	 * Make a standard toast that just contains a text view with the provided
	 * text.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param duration
	 *            How long to display the message. Either
	 *            {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 * @return The {@link WarningToast}
	 */
	public static WarningToast makeText(Context context, CharSequence text,
			int duration) {
		WarningToast result = new WarningToast(context);

		result.setDuration(duration);
		// Uses the override below, which writes into the layout's text view instead of the Toast
		// view set up by Toast.makeText.
		result.setText(text);

		return result;
	}
	
	public static WarningToast makeText(Context context, int resId,
			int duration) {
		// The resource is resolved to a string first and then goes through the text overload.
		return makeText(context, context.getResources().getString(resId),
				duration);
	}
	
	private TextView mMessageTV;
	
	/**
	 * Construct a Toast object that uses the warning layout as its view.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application}
	 *            or {@link android.app.Activity} object.
	 */
	public WarningToast(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.common_custom_warning_toast,null);
		
		mMessageTV = (TextView) layout.findViewById(R.id.warningTV).findViewById(R.id.warningTV);
		
		this.setView(layout);
	}

	@Override
	public void setText(CharSequence s) {
		// getView is non-null once the constructor has called setView, so the text view exists
		// here.
		if (getView() != null) {
			mMessageTV.setText(s);
		}
	}
}
