/*
 * Callbacks for the sample planning flow: finishing, signalling that the samples are loaded, and
 * moving on to the user login.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SamplePlanningControllerListener extends ControllerListener {
    void finish();

    void samplesLoaded();

    void userLogin();
}
