/*
 * Builds ShowPoiOnMapButtonOnClickListener from a Context: init_ sets a NavigationHandler and the
 * Context, then calls updateData. rebind swaps in a new Context and repeats the same steps.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.content.Context;

import com.solretia.fieldmobile.childapppoi.modules.NavigationHandler_;

public final class ShowPoiOnMapButtonOnClickListener_ extends ShowPoiOnMapButtonOnClickListener {
	private Context context_;

	private ShowPoiOnMapButtonOnClickListener_(Context context) {
		context_ = context;
		init_();
	}

	public static ShowPoiOnMapButtonOnClickListener_ getInstance_(Context context) {
		return new ShowPoiOnMapButtonOnClickListener_(context);
	}

	private void init_() {
		mNavigationHandler = NavigationHandler_.getInstance_(context_);
		mContext = context_;
		// This is called last, so both fields are set when it runs.
		updateData();
	}

	public final void rebind(Context context) {
		context_ = context;
		init_();
	}

}
