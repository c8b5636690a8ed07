/*
 * Shared base for the app's screens: it opens SettingsActivity on request and persists an integer
 * period choice through PreferencesHelper.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;

import com.zallalor.planningpme.activities.interfaces.PlanningPMEControllerListener;
import com.zallalor.planningpme.constant.ActivityConstants;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.PreferencesHelper;

public abstract class AbstractPlanningPMEActivity extends AbstractActivity implements PlanningPMEControllerListener {

	@Override
	public void launchSettings() {
		// A plain start, so settings open on top of the current screen.
		final Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Stores the chosen period under the preference key "Period"; callers decide what each value
	 * means.
	 */
	protected void savePeriod(final int period) {
		PreferencesHelper.putInt(this, ActivityConstants.PREFERENCES_PERIOD, period);
	}
}
