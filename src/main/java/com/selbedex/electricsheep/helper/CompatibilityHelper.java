/*
 * Compares the device's API level, Build.VERSION.SDK_INT, with a given level. For example, on
 * level 21, greaterThanOrEqual(21) is true and greaterThan(21) is false.
 */
package com.selbedex.electricsheep.helper;

import android.os.Build;

public class CompatibilityHelper {
    public final static boolean greaterThanOrEqual(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public final static boolean greaterThan(int level) {
        return Build.VERSION.SDK_INT > level;
    }

    public final static boolean lessThanOrEqual(int level) {
        return Build.VERSION.SDK_INT <= level;
    }

    public final static boolean lessThan(int level) {
        return Build.VERSION.SDK_INT < level;
    }
}
