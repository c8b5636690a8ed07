package com.zallalor.planningpme.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Spinner of the choices of a list data field. The choices are the lines of DataField.Data; an
 * empty first entry stands for no value. The selected text is written to doDataField.
 */
public class TaskEditorSpinner extends Spinner implements TaskEditorDatafieldComponent,
		AdapterView.OnItemSelectedListener
{
	/** The task data field handled by this component */
	private DoDataField doDataField;
	/** The entries shown, "" (no value) first */
	private ArrayList<String> choices;
	/** The listener notified of value changes */
	private TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;
	/** The index key of the task data field buffer */
	private int index;

	@Override
	public void setTaskEditorDatafieldComponentListener(
			TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener,
			int index)
	{
		this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
		this.index = index;
	}

	public TaskEditorSpinner(Context context, DoDataField doDataField)
	{
		super(context);

		this.doDataField = doDataField;
		// A missing value takes the data field's default, as in the other data field components.
		if (this.doDataField.getValue() == null)
		{
			this.doDataField.setValue(this.doDataField.getDataField().getDefault());
		}

		choices = new ArrayList<String>();
		choices.add("");
		if (this.doDataField.getDataField().getData() != null)
		{
			choices.addAll(Arrays.asList(this.doDataField.getDataField().getData().split("\\r?\\n")));
		}
		// A stored value missing from the choices is kept as an entry, so it is not lost on layout.
		if (this.doDataField.getValue() != null && !choices.contains(this.doDataField.getValue()))
		{
			choices.add(this.doDataField.getValue());
		}

		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_spinner_item, choices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		setSelection(Math.max(0, choices.indexOf(String.valueOf(this.doDataField.getValue()))));
		setFocusable(false);

		if (this.doDataField.getDataField().isModifiable())
		{
			setOnItemSelectedListener(this);
		}
		else
		{
			setEnabled(false);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		doDataField.setValue(position == 0 ? null : choices.get(position));
		taskEditorDatafieldComponentListener.setValue(index, doDataField);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{
	}
}
