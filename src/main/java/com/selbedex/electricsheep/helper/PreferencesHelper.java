/*
 * Static wrapper over one private SharedPreferences file, named by PREFERENCES. The first call
 * that needs it opens the file with that call's Context and caches it. Every later call reuses the
 * cached instance, whatever Context it passes. All writes go through one shared Editor and commit
 * at once. Reads use the cached instance and return the caller's default when a key is absent.
 */
package com.selbedex.electricsheep.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesHelper {
    /**
     * Read only when the cached instance is first created, so changing it after any preference
     * access has no effect.
     */
    public static String PREFERENCES = "PREFERENCES";
    /**
     * Set once and then reused for every call, so only the first Context passed here is used.
     */
    private static SharedPreferences sharedPreferences = null;
    /**
     * A single Editor shared by all writes; each write commits its own change straight away.
     */
    private static SharedPreferences.Editor editor = null;

    private final static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    private final static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null) {
            editor = getSharedPreferences(context).edit();
        }

        return editor;
    }

    public final static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread before returning.
        getEditor(context).putBoolean(key, value).commit();
    }

    public final static void putFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public final static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public final static void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public final static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    /**
     * Removes every key in the preferences file, not only keys written through this class.
     */
    public final static void clear(Context context) {
        getEditor(context).clear().commit();
    }

    public final static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    public final static Map<String, ?> getAll(Context context) {
        return getSharedPreferences(context).getAll();
    }

    public final static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public final static float getFloat(Context context, String key, float defaultValue) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public final static int getInt(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public final static long getLong(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public final static String getString(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public final static boolean isOffline(Context context) {
        // A null Context returns false without touching preferences; otherwise the "Offline" key
        // is read, defaulting to false.
        return context != null ? getSharedPreferences(context).getBoolean("Offline", false) : false;
    }
}
