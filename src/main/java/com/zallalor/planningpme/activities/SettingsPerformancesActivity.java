/*
 * Shows the performance settings screen. onCreate sets the layout once. Each resume builds a new
 * SettingsPerformancesController over the screen's thirteen row layouts and has it load the saved
 * settings into them. Pausing drops the controller, so a return to the screen always rebuilds it
 * from stored values.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsPerformancesControllerListener;
import com.zallalor.planningpme.controller.SettingsPerformancesController;
import com.selbedex.electricsheep.app.AbstractActivity;

public class SettingsPerformancesActivity extends AbstractActivity implements SettingsPerformancesControllerListener {
    /** Controllers */
    private SettingsPerformancesController settingsPerformancesController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_performances);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh controller on each resume picks up settings that may have changed while the
        // screen was hidden. The views are found again because the controller holds them.
        this.settingsPerformancesController = new SettingsPerformancesController(
                this,
                (LinearLayout) findViewById(R.id.all),
                (LinearLayout) findViewById(R.id.tasks),
                (LinearLayout) findViewById(R.id.unavailabilities),
                (LinearLayout) findViewById(R.id.resources),
                (LinearLayout) findViewById(R.id.customers),
                (LinearLayout) findViewById(R.id.projects),
                (LinearLayout) findViewById(R.id.equipments),
                (LinearLayout) findViewById(R.id.tasks_labels),
                (LinearLayout) findViewById(R.id.unavailabilities_labels),
                (LinearLayout) findViewById(R.id.download),
                (LinearLayout) findViewById(R.id.save),
                (LinearLayout) findViewById(R.id.display),
                (LinearLayout) findViewById(R.id.size)
        );

        this.settingsPerformancesController.loadPerformancesSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here so the next onResume always starts from a new controller.
        this.settingsPerformancesController = null;
    }
}
