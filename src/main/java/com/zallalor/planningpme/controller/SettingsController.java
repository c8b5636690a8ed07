/*
 * Routes taps on the rows of the settings screen to the listener's matching launch methods, and
 * fills the version row with the app's version name. The feedback row launches a URI taken from a
 * string resource. The version row is only filled and gets no click listener. loadSettings sets
 * the version text, and onClick dispatches by the tapped view's id. Views whose id has no case are
 * ignored.
 */
package com.zallalor.planningpme.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsControllerListener;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.ApplicationHelper;

public class SettingsController extends AbstractController implements View.OnClickListener {
    private SettingsControllerListener settingsControllerListener;

    private LinearLayout daysHours;
    private LinearLayout views;
    private LinearLayout data;
    private LinearLayout performances;
    private LinearLayout planningAccess;
    private LinearLayout feedback;
    private LinearLayout version;
    private LinearLayout resource;
    private LinearLayout state;

    /**
     * All rows are dereferenced here, so none may be null.
     */
    public SettingsController(SettingsControllerListener settingsControllerListener, LinearLayout daysHours,
                              LinearLayout views, LinearLayout data, LinearLayout performances,
                              LinearLayout planningAccess, LinearLayout feedback, LinearLayout version,
                              LinearLayout resource, LinearLayout state) {
        super();

        this.settingsControllerListener = settingsControllerListener;

        this.daysHours = daysHours;
        this.views = views;
        this.data = data;
        this.performances = performances;
        this.planningAccess = planningAccess;
        this.feedback = feedback;
        this.version = version;
        this.resource = resource;
        this.state = state;

        this.daysHours.setOnClickListener(this);
        this.views.setOnClickListener(this);
        this.data.setOnClickListener(this);
        this.performances.setOnClickListener(this);
        this.planningAccess.setOnClickListener(this);
        this.feedback.setOnClickListener(this);

        this.resource.setOnClickListener(this);
        this.state.setOnClickListener(this);
    }

    /**
     * Reads the version name through ApplicationHelper and writes it into the version_value text
     * inside the version row.
     */
    public void loadSettings() {
        String version = ApplicationHelper.getVersionName(settingsControllerListener.getContext());

        ((TextView) this.version.findViewById(R.id.version_value)).setText(version);
    }

    @Override
    public void onClick(View view) {
        // Each case must match the id of one of the rows registered in the constructor, or the tap
        // does nothing.
        switch (view.getId()) {
            case R.id.resources:
                settingsControllerListener.launchResources();
                break;
            case R.id.states:
                settingsControllerListener.launchStates();
                break;
            case R.id.days_hours:
                settingsControllerListener.launchDaysHours();
                break;
            case R.id.views:
                settingsControllerListener.launchViews();
                break;
            case R.id.data:
                settingsControllerListener.launchData();
                break;
            case R.id.performances:
                settingsControllerListener.launchPerformances();
                break;
            case R.id.planning_access:
                settingsControllerListener.launchPlanningAccess();
                break;
            case R.id.feedback:
                // The feedback target is a string resource, so changing it needs no code change.
                String uri = settingsControllerListener.getContext().getString(R.string.uri);
                settingsControllerListener.launchUri(uri);
                break;
        }
    }
}
