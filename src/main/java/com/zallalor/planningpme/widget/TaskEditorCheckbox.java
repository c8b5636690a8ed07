package com.zallalor.planningpme.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

import timber.log.Timber;

public class TaskEditorCheckbox extends CheckBox implements
		TaskEditorDatafieldComponent, CompoundButton.OnCheckedChangeListener
{
	private DoDataField doDataField;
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

	public TaskEditorCheckbox(Context context, DoDataField doDataField)
	{
		super(context);
		this.doDataField = doDataField;
		// A default of "1" or "true" checks the box and, when the field has no value yet, stores
		// "true" so the default is saved.
		if ("1".equals(this.doDataField.getDataField().getDefault())
			|| "true".equals(this.doDataField.getDataField().getDefault()))
		{
			setChecked(true);
			if (this.doDataField.getValue() == null)
			{
				this.doDataField.setValue("true");
			}
		}
		// A stored "1" or "true" also checks the box; any other stored value unchecks it, even
		// one checked by its default, so the box shows what is stored.
		if ("1".equals(this.doDataField.getValue())
			|| "true".equals(this.doDataField.getValue()))
		{
			setChecked(true);
		}
		else
		{
			setChecked(false);
		}
		// Read-only fields are disabled and get no change listener.
		if (this.doDataField.getDataField().isModifiable())
		{
			setOnCheckedChangeListener(this);
		}
		else
		{
			setEnabled(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		Timber.d("isChecked: %b", isChecked);
		// Changes are stored as the strings "true" or "false".
		doDataField.setValue(String.valueOf(isChecked));
		taskEditorDatafieldComponentListener.setValue(index, doDataField);
	}
}
