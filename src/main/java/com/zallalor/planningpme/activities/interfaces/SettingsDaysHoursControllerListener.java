/*
 * Callbacks for the days and hours settings screen: one reports a parameter error, the other
 * finishes.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SettingsDaysHoursControllerListener extends ControllerListener {
    void parametersError();

    void finish();
}
