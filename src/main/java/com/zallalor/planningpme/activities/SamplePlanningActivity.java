/*
 * Shows the sample plannings in a spinner through a SamplePlanningController that lives only from
 * resume to pause. It is rebuilt and reloaded on each resume and dropped on pause. The
 * controller's login callback opens the user login screen.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SamplePlanningControllerListener;
import com.zallalor.planningpme.controller.SamplePlanningController;
import com.selbedex.electricsheep.app.AbstractActivity;

/**
 * Sélection d'un planning d'exemple.
 *
 */
public class SamplePlanningActivity extends AbstractActivity implements SamplePlanningControllerListener {

    private SamplePlanningController samplePlanningController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_planning);
    }

    @Override
    public void onResume() {
        super.onResume();

        samplePlanningController = new SamplePlanningController(this, (Spinner) findViewById(R.id.spinner));

        samplePlanningController.loadSamples();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference on pause means a new controller, and a new load, each time the
        // screen comes back.
        samplePlanningController = null;
    }

    @Override
    public void samplesLoaded() {

    }

    @Override
    public void userLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("", true);
        startActivity(intent);
    }
}
