/*
 * Contract for an object that can supply an Android Context.
 */
package com.selbedex.electricsheep.app.interfaces;

import android.content.Context;

public interface ControllerListener {
    Context getContext();
}
