/*
 * Shows a task's project as a read-only text box, with a details button beside it that opens
 * ProjectDetailsActivity for the current project. The project list is loaded when the view is
 * attached. A click hands selection to OnIntentListener, and the chosen index comes back through
 * the DialogInterface click handler, which sets the project and reports it to the component
 * listener under the editor key. setProject keeps the details button visible only while a project
 * is set. Both listeners must be set before the user interacts with the view.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.ProjectDetailsActivity;
import com.zallalor.planningpme.controller.interfaces.ProjectsLoadServiceListener;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.service.business.ProjectService;
import com.zallalor.planningpme.widget.interfaces.OnIntentListener;
import com.zallalor.planningpme.widget.interfaces.OnIntentResponseListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

public class TaskEditorProject extends LinearLayout implements View.OnClickListener, ProjectsLoadServiceListener,
        DialogInterface.OnClickListener, OnIntentResponseListener {
    // Data
    private Project project;
    private ArrayList<Project> projects;
	
	// UI
	private EditText editText;
	private ImageButton imageButton;
	private TaskEditorComponentListener taskEditorComponentListener;
    private OnIntentListener onIntentListener;

    /**
     * When false, a failed project load hides the parent view.
     */
    private boolean visibility;

    // Component
    private int editorKey;

    /*
     * Getters & Setters
     */
	public void setTaskEditorComponentListener(TaskEditorComponentListener taskEditorComponentListener, int editorKey) {
		this.taskEditorComponentListener = taskEditorComponentListener;
		this.editorKey = editorKey;
	}

    public void setProject(final Project project) {
        this.project = project;
        // Zero width with weight 1 lets the text box take the row width that the details button
        // leaves free.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        editText.setLayoutParams(layoutParams);

        // The button is hidden by default and shown again only for a non-null project.
        imageButton.setVisibility(View.GONE);
        if (this.project != null) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ProjectDetailsActivity.class);
                    intent.putExtra("project", project);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public void setOnIntentListener(OnIntentListener onIntentListener) {
        this.onIntentListener = onIntentListener;
    }

    /*
     * Constructors
     */
	public TaskEditorProject(Context context, Project project, String label, boolean visibility) {
		super(context);
        this.visibility = visibility;
		setOrientation(LinearLayout.HORIZONTAL);

        editText = new EditText(getContext());
        addView(editText);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(this);

        // Inflated with this view as parent for its layout params but not attached, then added
        // after the text box so it sits to the right.
        imageButton = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.task_editor_entry_details, this, false);
        addView(imageButton);

        // Called last because setProject uses both child views created above.
        setProject(project);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Shows the current label, or nothing; the project list reloads on every attach.
        editText.setText("");
        if (project != null) {
            editText.setText(project.getLabel());
        }

        ProjectService projectService = new ProjectService(getContext(), this);
        projectService.loadProjects();
    }

    @Override
    public void onProjectsLoadError() {
        if (!visibility) {
            ((View) getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onProjectsLoadSuccess(ArrayList<Project> projects) {
        this.projects = projects;
    }

	@Override
	public void onClick(View view) {
        onIntentListener.selectProject(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Requires projects to be loaded. Labels are sorted with the locale collator, so the
        // dialog's entries must follow the same order behind one leading clear entry; for projects
        // "beta" and "Alpha", which 1 means "Alpha" and which 2 means "beta".
        String[] choices = new String[projects.size()];
        for (int i = 0; i < projects.size(); i++) {
            choices[i] = projects.get(i).getLabel();
        }

        Arrays.sort(choices, Collator.getInstance());
        switch (which) {
            // Clear
            case 0:
                editText.setText("");
                // Clearing forgets the project and hides its details button, then reports null to
                // the listener.
                setProject(null);
                taskEditorComponentListener.setValue(editorKey, null);
                break;
            // Assign
            default:
                String selected = choices[which - 1];
                // There is no break, so with duplicate labels the last matching project wins. A
                // match is always found, because the choices come from this same list.
                for (Project project : projects) {
                    if (project.getLabel().equals(selected)) {
                        this.project = project;
                    }
                }
                // The details button then opens the project just chosen.
                setProject(this.project);

                editText.setText(this.project.getLabel());
                taskEditorComponentListener.setValue(editorKey, this.project);
        }
    }

    /**
     * This view has no file path, so it returns null.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onIntentSuccess() {
    }

    @Override
    public void onIntentAbort() {
    }

    @Override
    public void onIntentError() {
    }
}
