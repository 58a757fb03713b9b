/*
 * Subclass of PoiListViewAdapter that sets its root Activity from the Context passed to
 * getInstance_ or rebind. When that Context is not an Activity, mActivityContext is left as it
 * was, while getAmazingView needs it to inflate rows.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.app.Activity;
import android.content.Context;

public final class PoiListViewAdapter_ extends PoiListViewAdapter {
	private Context context_;

	private PoiListViewAdapter_(Context context) {
		context_ = context;
		init_();
	}

	public static PoiListViewAdapter_ getInstance_(Context context) {
		return new PoiListViewAdapter_(context);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			mActivityContext = ((Activity) context_);
		} else {
			new StringBuilder("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext Activity won't be populated");
		}
	}

	public final void rebind(Context context) {
		context_ = context;
		init_();
	}

}
