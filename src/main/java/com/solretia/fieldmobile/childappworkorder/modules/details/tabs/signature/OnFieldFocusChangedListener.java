/*
 * Callback for a view gaining or losing focus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature;

import android.view.View;

public interface OnFieldFocusChangedListener {
    void onFieldFocusChanged(View v, boolean hasFocus);
}
