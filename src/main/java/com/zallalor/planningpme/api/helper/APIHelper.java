/*
 * Keeps API credentials and session values in the private SharedPreferences file named api and
 * reads them back. setCustomer stores the customer login, password and service URL; setUser stores
 * the user login, password, token and profile. The service classes read these values to log in and
 * to choose the server. The string getters return an empty string, and the profile getter returns
 * 0, when nothing is stored. The terminal id comes from the system rather than from the
 * preferences.
 */
package com.zallalor.planningpme.api.helper;

import android.content.Context;
import android.provider.Settings;

import org.jetbrains.annotations.NotNull;

public class APIHelper {
    /**
     * Preference keys; all values live in the same file, so the keys must stay distinct.
     */
    private static String CUSTOMER_LOGIN = "customer_login";
    private static String CUSTOMER_PASSWORD = "customer_password";
    private static String CUSTOMER_URL = "customer_url";

    private static String USER_LOGIN = "user_login";
    private static String USER_PASSWORD = "user_password";
    private static String USER_TOKEN = "user_token";
    private static String USER_PROFILE = "user_profile";

    private static String USER_GCM = "user_gcm";

    @NotNull
    public static String getCustomerLogin(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(CUSTOMER_LOGIN, "");
    }
    @NotNull
    public static String getCustomerPassword(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(CUSTOMER_PASSWORD, "");
    }
    @NotNull
    public static String getCustomerUrl(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(CUSTOMER_URL, "");
    }

    /**
     * The three values are stored in one edit, and commit() writes synchronously, so they can be
     * read as soon as this returns.
     */
    public static void setCustomer(@NotNull Context context, @NotNull String login, @NotNull String password, @NotNull String url) {
        context.getSharedPreferences("api", Context.MODE_PRIVATE)
                .edit().putString(CUSTOMER_LOGIN, login)
                .putString(CUSTOMER_PASSWORD, password)
                .putString(CUSTOMER_URL, url)
                .commit();
    }

    @NotNull
    public static String getUserLogin(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(USER_LOGIN, "");
    }
    @NotNull
    public static String getUserPassword(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(USER_PASSWORD, "");
    }
    @NotNull
    public static String getUserToken(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(USER_TOKEN, "");
    }
    public static int getUserProfile(@NotNull Context context) {
        return context.getSharedPreferences("api", Context.MODE_PRIVATE).getInt(USER_PROFILE, 0);
    }

    /**
     * The service classes call this after each user login and then read the token back with
     * getUserToken, so it must finish before that read; commit() blocks until the values are
     * written.
     */
    public static void setUser(@NotNull Context context, @NotNull String login, @NotNull String password, @NotNull String token, int profile) {
        context.getSharedPreferences("api", Context.MODE_PRIVATE)
                .edit().putString(USER_LOGIN, login)
                .putString(USER_PASSWORD, password)
                .putString(USER_TOKEN, token)
                .putInt(USER_PROFILE, profile)
                .commit();
    }

    @NotNull
    public static String getTerminalId(@NotNull Context context) {
        // Android's ANDROID_ID for the device is used as the terminal id sent with each login.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    public static void setGCMToken(@NotNull Context context, String gcmToken) {
        context.getSharedPreferences("api", Context.MODE_PRIVATE).edit().putString(USER_GCM, gcmToken).commit();
    }

    public static String getGCMToken(@NotNull Context context) {
        return getGCMToken(context, null);
    }

    /**
     * Unlike the other getters, a missing GCM token yields the caller's default, which is null for
     * the one-argument form.
     */
    public static String getGCMToken(@NotNull Context context, String defaultValue) {
        String gcm = context.getSharedPreferences("api", Context.MODE_PRIVATE).getString(USER_GCM, null);
        return gcm != null ? gcm : defaultValue;
    }
}
