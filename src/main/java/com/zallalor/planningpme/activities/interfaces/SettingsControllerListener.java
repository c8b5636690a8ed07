/*
 * Callbacks through which the settings controller opens each settings section, or a given URI
 * passed as a string.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SettingsControllerListener extends ControllerListener {
    void launchData();

    void launchDaysHours();

    void launchPlanningAccess();

    void launchResources();

    void launchStates();

    void launchViews();

    void launchPerformances();

    void launchUri(String uri);
}
