/*
 * Lets the user choose a label for a task or an unavailability from a list loaded when the view is
 * attached, or type a new one when the user profile allows it. The constructor's flag decides
 * which service loads the list, and which list prepareList and the choice handler read. Clicking
 * the field opens a single-choice dialog whose first entry means no label. Any dismissal of that
 * dialog reports the field's text to the component listener under the editor key.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Task;
import com.zallalor.planningpme.model.Unavailability;
import com.zallalor.planningpme.service.business.TaskService;
import com.zallalor.planningpme.service.business.UnavailabilityService;
import com.zallalor.planningpme.tool.UserProfile;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;
import com.zallalor.planningpme.widget.interfaces.TasksLoadServiceListener;
import com.zallalor.planningpme.widget.interfaces.UnavailabilitiesLoadServiceListener;

import java.util.ArrayList;

public class TaskEditorLabel extends EditText implements View.OnClickListener, DialogInterface.OnClickListener, TasksLoadServiceListener, UnavailabilitiesLoadServiceListener, DialogInterface.OnDismissListener {
    // Data
	private ArrayList<Task> tasks;
    private ArrayList<Unavailability> unavailabilities;
	/**
	 * Fixed at construction: true reads unavailabilities, false reads tasks.
	 */
	private boolean unavailability;
	
	// UI
	private TaskEditorComponentListener taskEditorComponentListener;
	private AlertDialog alertDialog;
	
	// Values
	private int userProfile;
	private int editorKey;

    /*
     * Getters & Setters
     */
	public void setTaskEditorComponentListener(TaskEditorComponentListener taskEditorComponentListener, int editorKey) {
		this.taskEditorComponentListener = taskEditorComponentListener;
		this.editorKey = editorKey;
	}
	
	public void setUserProfile(int userProfile) {
		this.userProfile = userProfile;
	}
	
	public TaskEditorLabel(Context context, String label, boolean unavailability) {
		super(context);
		this.unavailability = unavailability;
		
		setText(label);
		// The field is not focusable, so a touch opens the dialog instead of editing the text
		// directly.
		setFocusable(false);
		setOnClickListener(this);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Get tasks or unavailabilities
		if (unavailability) {
            UnavailabilityService service = new UnavailabilityService(getContext(), this);
            service.loadUnavailabilities();
        } else {
            TaskService taskService = new TaskService(getContext(), this);
            taskService.loadTasks();
        }
	}
	
	/**
	 * A failed load keeps the list null, so the dialog shows only the none entry.
	 */
	@Override
	public void onTasksLoadError() {
		// Just pass and forget it
	}
	
	@Override
    public void onTasksLoadSuccess(ArrayList<Task> tasks) {
	    this.tasks = tasks;
    }

    @Override
    public void onUnavailabilitiesLoadError() {
        // Just pass and forget it
    }

    @Override
    public void onUnavailabilitiesLoadSuccess(ArrayList<Unavailability> unavailabilities) {
        this.unavailabilities = unavailabilities;
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Validate
			case R.id.ok:
				setText(((EditText) alertDialog.findViewById(R.id.label)).getText().toString());
				alertDialog.dismiss();
			break;
			// Open dialog
			default:
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.label_dialog, null);
				layout.setBackgroundColor(Color.WHITE);
				layout.findViewById(R.id.ok).setOnClickListener(this);
				
				String[] elements = prepareList();
				// Preselects the entry equal to the current text. With duplicates the last match
				// wins, and no match leaves -1, so nothing is checked.
				int checked = -1;
				for (int i = 0; i < elements.length; i++) {
				    if (elements[i].equals(getText().toString())) {
				        checked = i;
				    }
				}
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				// The free-text layout is added only for profiles allowed to create labels; other
				// users can only pick from the list.
				if (UserProfile.canCreateTaskLabel(getContext(), userProfile)) {
					alertDialogBuilder.setView(layout);
				}
				alertDialogBuilder.setTitle(R.string.editor_label);
				alertDialogBuilder.setSingleChoiceItems(elements, checked, this);
				alertDialog = alertDialogBuilder.create();
				// Closing by OK, by choosing an item or by cancelling all pass through onDismiss,
				// which reports the value.
				alertDialog.setOnDismissListener(this);
				alertDialog.show();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
	    // Entry 0 is the none entry that prepareList puts first, so item which maps to list index
	    // which-1; picking the third entry (which 2) takes element 1.
	    if (which == 0) {
	        setText(null);
	    } else if (unavailability) {
            setText(unavailabilities.get(which-1).getLabel());
	    } else {
	        setText(tasks.get(which-1).getLabel());
	    }
        alertDialog.dismiss();
	}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Reports whatever text the field holds at dismissal, which is the unchanged label after a
        // cancel.
        taskEditorComponentListener.setValue(editorKey, getText().toString());
    }
	
    /**
     * Builds the dialog entries as the none string followed by each label in load order, so three
     * loaded items give four entries. With no list loaded it returns the none string alone.
     */
    private String[] prepareList() {
        // If there's no data yet
        if (unavailability) {
            if (unavailabilities == null) {
                return new String[] { getContext().getString(R.string.none) };
            }
        } else if (tasks == null) {
            return new String[] { getContext().getString(R.string.none) };
        }
        
        // Compile data
        String[] tasksArray;
        if (unavailability) {
            tasksArray = new String[unavailabilities.size() + 1];
            tasksArray[0] = getContext().getString(R.string.none);
            for (int i = 0; i < unavailabilities.size() ; i++) {
                tasksArray[i + 1] = unavailabilities.get(i).getLabel();
            }
        } else {
            tasksArray = new String[tasks.size() + 1];
            tasksArray[0] = getContext().getString(R.string.none);
            for (int i = 0; i < tasks.size() ; i++) {
                tasksArray[i + 1] = tasks.get(i).getLabel();
            }
        }
        
        // Return data
        return tasksArray;
    }
}
