package com.seldatix.earthonline.livewebcams.pro.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenUtils {

    /**
     * Any TypedValue unit is accepted. The result is truncated, so 42 dip at density 2.0 gives
     * 84 px.
     */
    public static int toPx(float value, int unit, DisplayMetrics displayMetrics) {
        return (int) TypedValue.applyDimension(unit, value, displayMetrics);
    }
}
