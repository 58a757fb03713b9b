package com.solretia.fieldmobile.modulecommon.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One text row of a custom (popup) notification.
 */
public class CustomNotificationRowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mText;
    private final int mTextColor;
    private final Float mTextSize;

    /**
     * A black row in the default text size.
     */
    public CustomNotificationRowInfo(String text) {
        this(text, Color.BLACK, null);
    }

    /**
     * @param textSize size in pixels, or null for the default size
     */
    public CustomNotificationRowInfo(String text, int textColor, Float textSize) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * @return the size in pixels, or null for the default size
     */
    public Float getTextSize() {
        return mTextSize;
    }
}
