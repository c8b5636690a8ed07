/*
 * Lists projects through a ProjectController built on each resume from the search field, cancel
 * button and list container, and filled from local storage. As the controller's listener, it
 * either opens a project's details or returns the chosen project to the caller.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.ProjectControllerListener;
import com.zallalor.planningpme.controller.ProjectController;
import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.app.AbstractActivity;

public class ProjectActivity extends AbstractActivity implements
		ProjectControllerListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProjectController projectController;

		projectController = new ProjectController(this,
				(EditText) findViewById(R.id.search),
				(Button) findViewById(R.id.cancel),
				(LinearLayout) findViewById(R.id.list));

		projectController.loadLocal();
	}

	@Override
	public void details(Project project) {
		Intent intent = new Intent(this, ProjectDetailsActivity.class);
		// Passed as a serializable extra under "project", the key the details screen reads back.
		intent.putExtra("project", project);
		startActivity(intent);
	}

	@Override
	public void finish(Project project) {
		Intent data = new Intent();
		data.putExtra("project", project);

		// The caller gets RESULT_OK with the project under "project" in onActivityResult, then
		// this screen closes.
		setResult(RESULT_OK, data);
		finish();
	}
}
