/*
 * Settings menu. On each resume, a SettingsController is built over the section rows and loads
 * them, and its callbacks reach the launch methods here. These open the matching settings screen,
 * a URI or the planning access screen. Offline mode, read from the "Offline" preference, shows the
 * resources and states sections and hides the data section. Resources and states are first loaded
 * through their services, then handed to their editing screens as "items" extras.
 */
package com.zallalor.planningpme.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsControllerListener;
import com.zallalor.planningpme.controller.SettingsController;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.ResourceService;
import com.zallalor.planningpme.service.business.StateService;
import com.zallalor.planningpme.widget.interfaces.StatesLoadServiceListener;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.ArrayList;

/**
 *  Liste des réglages pour l'application.
 */
public class SettingsActivity extends AbstractActivity implements SettingsControllerListener {

	/**
	 * Shared by every launch method and by the dialog and service callbacks, which read it at the
	 * moment they fire.
	 */
	private Intent intent;

    private SettingsController settingsController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
	}

    @Override
    protected void onResume() {
        super.onResume();

        settingsController = new SettingsController(this,
                (LinearLayout) findViewById(R.id.days_hours),
                (LinearLayout) findViewById(R.id.views),
                (LinearLayout) findViewById(R.id.data),
                (LinearLayout) findViewById(R.id.performances),
                (LinearLayout) findViewById(R.id.planning_access),
                (LinearLayout) findViewById(R.id.feedback),
                (LinearLayout) findViewById(R.id.version),
                (LinearLayout) findViewById(R.id.resources),
                (LinearLayout) findViewById(R.id.states)
        );

        // Counts as online when the preference is absent; in that case the three sections keep the
        // visibility the layout gives them.
        boolean isOffLine = PreferencesHelper.getBoolean(getContext(), "Offline", false);

        if (isOffLine)
        {
            findViewById(R.id.resources_label).setVisibility(View.VISIBLE);
            findViewById(R.id.resources).setVisibility(View.VISIBLE);
            findViewById(R.id.states).setVisibility(View.VISIBLE);
            findViewById(R.id.data).setVisibility(View.GONE);
        }
        
        settingsController.loadSettings();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the controller on pause means a fresh one is built, and the settings reloaded,
		// on every resume.
		settingsController = null;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void launchDaysHours() {
		intent = new Intent(this, SettingsDaysHoursActivity.class);
		startActivity(intent);
	}

	@Override
	public void launchViews() {
		intent = new Intent(this, SettingsViewsActivity.class);
		startActivity(intent);
	}

	@Override
	public void launchData() {
		intent = new Intent(this, SettingsDataActivity.class);
		startActivity(intent);
	}

	@Override
	public void launchPerformances() {
		intent = new Intent(this, SettingsPerformancesActivity.class);
		startActivity(intent);
	}

	@Override
	public void launchPlanningAccess() {
		intent = new Intent(this, HomeActivity.class);
		intent.putExtra("stay", true);
        boolean isOffLine = PreferencesHelper.getBoolean(getContext(), "Offline", false);

        // In offline mode the user must confirm in a warning dialog before the planning access
        // screen opens, and No only closes the dialog. Online, the screen opens directly.
        if (isOffLine) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.warning);
            alertDialog.setMessage(R.string.settings_offline_access_schedule_dialog);
            alertDialog.setPositiveButton(R.string.settings_yes_button_dialog,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts the intent held in the field at the moment Yes is pressed.
                            startActivity(intent);
                        }
                    });
            alertDialog.setNegativeButton(R.string.settings_no_button_dialog,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
        } else {
            startActivity(intent);
        }
	}

    @Override
    public void launchUri(String uri) {
        intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not check the text. If no installed app handles the view action,
        // startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void launchResources() {
        // The resource list is loaded first. Only on success does the editing screen open, with
        // the list as the "items" extra; a failure shows an error dialog instead.
        ResourceService resourceService = new ResourceService(this, new ResourcesLoadServiceListener() {
            @Override
            public void onResourcesLoadError() {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.settings_resources_load_error)
                        .create().show();
            }

            @Override
            public void onResourcesLoadSuccess(ArrayList<Resource> items) {
                intent = new Intent(getApplicationContext(), SettingsResourcesActivity.class);
                // The ArrayList goes through the Serializable overload of putExtra, so its
                // Resource elements are serialized with it.
                intent.putExtra("items", items);
                startActivity(intent);
            }
        });

        resourceService.loadResources();
    }

    @Override
    public void launchStates() {
        // Same pattern for states: load them, then open the state editor with the list under
        // "items", or show an error dialog.
        StateService stateService = new StateService(this, new StatesLoadServiceListener() {
            @Override
            public void onStatesLoadError() {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.settings_states_load_error)
                        .create().show();
            }

            @Override
            public void onStatesLoadSuccess(ArrayList<State> items) {
                intent = new Intent(getApplicationContext(), SettingsStatesActivity.class);
                intent.putExtra("items", items);
                startActivity(intent);
            }
        });

        stateService.loadStates();
    }
}
