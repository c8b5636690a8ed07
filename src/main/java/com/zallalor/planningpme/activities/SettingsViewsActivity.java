/*
 * Shows the view settings screen for the day, week, month, list and resource views. Each resume
 * builds a SettingsViewsController over nine row layouts and loads the stored settings into them.
 * Pausing drops the controller, and the back key hands control to the controller's save.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsViewsControllerListener;
import com.zallalor.planningpme.controller.SettingsViewsController;
import com.selbedex.electricsheep.app.AbstractActivity;

public class SettingsViewsActivity extends AbstractActivity implements SettingsViewsControllerListener {
    /** Controllers */
    private SettingsViewsController settingsViewsController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_views);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new controller on each resume, paired with the null in onPause, means the rows are
        // always filled from stored settings.
        this.settingsViewsController = new SettingsViewsController(
                this,
                (LinearLayout) findViewById(R.id.day_size),
                (LinearLayout) findViewById(R.id.day_precision),
                (LinearLayout) findViewById(R.id.week_size),
                (LinearLayout) findViewById(R.id.week_precision),
                (LinearLayout) findViewById(R.id.month_size),
                (LinearLayout) findViewById(R.id.month_precision),
                (LinearLayout) findViewById(R.id.list_size),
                (LinearLayout) findViewById(R.id.list_separation),
                (LinearLayout) findViewById(R.id.resource_size)
        );

        this.settingsViewsController.loadViewsSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.settingsViewsController = null;
    }

    /**
     * Back calls only the controller's save, without the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.settingsViewsController.save();
    }
}
