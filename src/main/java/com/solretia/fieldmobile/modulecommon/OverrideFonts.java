package com.solretia.fieldmobile.modulecommon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text of a view tree the app's font family (sans-serif), keeping each text's own
 * bold/italic style.
 */
public final class OverrideFonts {

    private static final String APP_FONT_FAMILY = "sans-serif";

    // prevents instantiation; only static methods are used
    private OverrideFonts() {
    }

    /**
     * @param view the root of the tree; null (e.g. a dialog panel that is not there) is ignored
     */
    public static void overrideFonts(Context context, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current == null ? Typeface.NORMAL : current.getStyle();
            textView.setTypeface(Typeface.create(APP_FONT_FAMILY, style));
        }
    }
}
