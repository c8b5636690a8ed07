/*
 * Shows the task states as a drop-down list and reports the picked position to a listener. Each
 * attach to a window starts a state load through StateService. Its success callback fills the
 * adapter with state labels in list order, restores the remembered position and only then listens
 * for selections. The listener and its key must be set before the user picks an item, because a
 * selection goes straight to it.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.StateService;
import com.zallalor.planningpme.widget.interfaces.StatesLoadServiceListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;

import java.util.ArrayList;

public class TaskEditorCategory extends Spinner implements StatesLoadServiceListener,
		AdapterView.OnItemSelectedListener
{
	/** A list of all task states */
	private ArrayList<State> states;
	/** The index of the selected state in the list */
	private int stateIndex;
	/** The listener notified of value changes */
	private TaskEditorComponentListener taskEditorComponentListener;
	/** The key identifying this component to the listener */
	private int editorKey;
	
	
	public void setTaskEditorComponentListener(
			TaskEditorComponentListener taskEditorComponentListener,
			int editorKey)
	{
		this.taskEditorComponentListener = taskEditorComponentListener;
		this.editorKey = editorKey;
	}
	
	public TaskEditorCategory(Context context, int stateIndex)
	{
		super(context);
		this.stateIndex = stateIndex;
		setFocusable(false);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		StateService stateService = new StateService(getContext(), this);
		stateService.loadStates();
	}

	/**
	 * A failed load leaves the spinner with no adapter and no items.
	 */
	@Override
	public void onStatesLoadError()
	{
	}

	@Override
	public void onStatesLoadSuccess(ArrayList<State> states)
	{
		this.states =   states;
		// A remembered position past the end of the freshly loaded list falls back to the first
		// state; for example position 5 with three states selects 0.
		if (stateIndex >= this.states.size())
		{
			stateIndex = 0;
		}
		String[] statesLabels = new String[this.states.size()];
		for (int index = 0; index < this.states.size(); index++)
		{
			statesLabels[index] = this.states.get(index).getLabel();
		}
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_spinner_item, statesLabels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter); 
		setSelection(stateIndex);
		setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int index,
			long id)
	{
		// Kept, so a reload on a later attach selects the user's choice again.
		stateIndex = index;
		// The listener gets the list position rather than a State object.
		taskEditorComponentListener
				.setValue(editorKey, index);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{
	}
}
