/*
 * Data settings screen. On each resume, a SettingsDataController is built over the synchronize and
 * new-data rows and loads their values; it is dropped on pause.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsDataControllerListener;
import com.zallalor.planningpme.controller.SettingsDataController;
import com.selbedex.electricsheep.app.AbstractActivity;

public class SettingsDataActivity extends AbstractActivity implements SettingsDataControllerListener {

    private SettingsDataController settingsDataController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_data);
	}

    @Override
    protected void onResume() {
        super.onResume();

        settingsDataController = new SettingsDataController(this,
                (LinearLayout) findViewById(R.id.synchronize),
                (LinearLayout) findViewById(R.id.new_data));

        settingsDataController.loadDataSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        settingsDataController = null;
    }

    /**
     * Back triggers the controller's save. super is not called, so this method does not finish the
     * activity itself.
     */
    @Override
	public void onBackPressed() {
        settingsDataController.save();
    }

}
