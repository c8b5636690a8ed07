package com.selbedex.electricsheep.helper;

import android.content.Context;
import android.util.TypedValue;

public class DimensionHelper {
    /**
     * This method converts dp unit to equivalent pixel, depending on device
     * density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return int A int value to represent px equivalent to dp depending on device density
     */
    public static final int dipToPixel(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
