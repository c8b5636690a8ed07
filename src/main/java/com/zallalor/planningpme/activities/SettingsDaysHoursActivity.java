/*
 * Days and hours settings. A SettingsDaysHoursController is built on each resume over the start
 * hour, end hour, first day and weekend rows, loaded, and released on pause. Back saves through
 * the controller, which reports an hour error through parametersError.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsDaysHoursControllerListener;
import com.zallalor.planningpme.controller.SettingsDaysHoursController;
import com.selbedex.electricsheep.app.AbstractActivity;

public class SettingsDaysHoursActivity extends AbstractActivity implements
		SettingsDaysHoursControllerListener {

    private SettingsDaysHoursController settingsDaysHoursController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_days_hours);
	}

    @Override
    protected void onResume() {
        super.onResume();

        settingsDaysHoursController = new SettingsDaysHoursController(this,
                (LinearLayout) findViewById(R.id.hour_start),
                (LinearLayout) findViewById(R.id.hour_end),
                (LinearLayout) findViewById(R.id.day_start),
                (LinearLayout) findViewById(R.id.day_weekend),
                (LinearLayout) findViewById(R.id.day_weekend_visibility)
        );

        settingsDaysHoursController.loadDaysHoursSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        settingsDaysHoursController = null;
    }

	/**
	 * super.onBackPressed is not called, so the activity is not closed here; only the save runs.
	 */
	@Override
	public void onBackPressed() {
        settingsDaysHoursController.save();
	}

	@Override
	public void parametersError() {
		Toast.makeText(this, getResources().getString(R.string.settings_hour_error), Toast.LENGTH_LONG).show();
	}
}
