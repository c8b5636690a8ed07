package com.selbedex.electricsheep.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Receives the screen on and off broadcasts; it is registered at run time (these actions cannot be
 * declared in the manifest) and only logs them.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("Screen: %s", intent.getAction());
    }
}
