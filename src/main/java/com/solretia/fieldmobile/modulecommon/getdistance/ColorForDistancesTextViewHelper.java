package com.solretia.fieldmobile.modulecommon.getdistance;

import android.graphics.Color;

public abstract class ColorForDistancesTextViewHelper {
    //region Public Methods
    public static int getColorForGpsDisabled() {
        // color = gray
        return Color.rgb(128, 128, 128);
    }

    public static int getColorForDistancesNotCalculated() {
        // color = red
        return Color.rgb(255, 0, 0);
    }

    /**
     * Bounds are inclusive: 20 gives green and 20.5 yellow; 100 gives orange and 100.1 red. NaN
     * fails every test and falls through to red.
     */
    public static int getColorForLocationAccuracy(float accuracy) {
        // green up to 20, yellow up to 50, orange up to 100, red above

        if (accuracy <= 20)
            return Color.rgb(0, 255, 0); // green
        else if (accuracy <= 50)
            return Color.rgb(255, 242, 0); // yellow
        else if (accuracy <= 100)
            return Color.rgb(255, 128, 0); // orange

        return Color.rgb(255, 0, 0); // red
    }
    //endregion
}
