/*
 * Callback contract with a single finish callback for the views settings screen.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SettingsViewsControllerListener extends ControllerListener {
    void finish();
}
