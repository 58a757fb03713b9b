/*
 * Callback a free field uses to report the view that gained focus and the view to scroll to.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields;

import android.view.View;

public interface OnCustomFreeFieldFocusedListener {
	public void onViewFocused(View viewWithFocus, View viewToScrollTo);
}
