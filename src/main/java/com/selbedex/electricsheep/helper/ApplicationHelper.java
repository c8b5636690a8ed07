/*
 * Static queries against the PackageManager about the running app or another installed package.
 * Each method asks for PackageInfo and turns a NameNotFoundException into a fallback value: false,
 * null or -1. The debuggable check reads the manifest flag bits. The version lookups read the
 * app's own package. The availability check only tests whether the lookup succeeds.
 */
package com.selbedex.electricsheep.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import timber.log.Timber;

public class ApplicationHelper {
    private static final String TAG = "ApplicationHelper";

    /**
     * Return true if the application is debuggable
     */
    public static final boolean isDebuggable(Activity activity) {
        try {
            // The lookup uses the application's package name, so any activity of the app gives the
            // same answer.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
            return packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (NameNotFoundException nameNotFoundException) {
            Timber.e(TAG, "NameNotFoundException", nameNotFoundException);

            return false;
        }
    }

    /**
     * Return the current version name for the context
     */
    public static final String getVersionName(Context context) {
        // Stays null when the lookup fails, so callers must handle a null name.
        String versionName = null;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException nameNotFoundException) {
            Timber.e(TAG, "NameNotFoundException", nameNotFoundException);
        }

        return versionName;
    }

    /**
     * Return the current version code for the context
     */
    public static final int getVersionCode(Context context) {
        // A value of -1 is returned only when the package lookup fails.
        int versionCode = -1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException nameNotFoundException) {
            Timber.e(TAG, "NameNotFoundException", nameNotFoundException);
        }

        return versionCode;
    }

    /**
     * Return true if a package is installed on the device
     */
    final public static boolean isPackageAvailable(String packageName, Context context) {
        boolean installed;
        try {
            // The returned PackageInfo is discarded; only whether the call throws decides the
            // result.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (NameNotFoundException nameNotFoundException) {
            installed = false;
        }

        return installed;
    }
}
