/*
 * Shows toasts and tracks them in one static list so that earlier toasts can be cancelled. The
 * showText overloads fill in defaults, a short duration and forced closing, then reach the last
 * overload. That overload optionally cancels every tracked toast, then shows and records the new
 * one. cancel() dismisses all tracked toasts and starts a fresh list.
 */
package com.selbedex.electricsheep.widget;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Enable to manage android toast.
 * The idea is that only one toast is displayed at a time.
 * Ensure that only the last one is displayed
 */
public class ToastManager {
    /**
     * Static and shared by all callers; it holds every toast shown since the last cancel().
     */
    private static ArrayList<Toast> toasts = new ArrayList<Toast>();

    public static Toast showText(final Context context, final int resId) {
        return showText(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast showText(final Context context, final int resId, final int duration) {
        return showText(context, resId, duration, true);
    }

    public static Toast showText(final Context context, final int resId, final int duration, final boolean forceClose) {
        // Resolves the resource text first, so an unknown id throws before any toast is cancelled
        // or shown.
        return showText(context, context.getResources().getText(resId), duration, forceClose);
    }

    public static Toast showText(final Context context, final CharSequence text, final int duration) {
        return showText(context, text, duration, true);
    }

    public static Toast showText(final Context context, final CharSequence text, final int duration, final boolean forceClose) {
        // With forceClose false, earlier toasts stay visible and stay in the list.
        if (forceClose) {
            cancel();
        }

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        // The toast is recorded in every case, so a later cancel() can reach it.
        toasts.add(toast);

        return toast;
    }

    public static void cancel() {
        for (Toast toast : toasts) {
            toast.cancel();
        }

        // Replacing the list drops the references to the toasts that were just cancelled.
        toasts = new ArrayList<Toast>();
    }
}
