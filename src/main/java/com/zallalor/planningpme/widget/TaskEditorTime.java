package com.zallalor.planningpme.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Button showing a time data field; the value is epoch milliseconds as a string, read and written
 * in UTC, and picked with a 24 h dialog.
 */
public class TaskEditorTime extends Button implements TaskEditorDatafieldComponent,
		View.OnClickListener, TimePickerDialog.OnTimeSetListener
{
	/** The task data field handled by this component */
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

	public TaskEditorTime(Context context, DoDataField doDataField)
	{
		super(context);

		this.doDataField = doDataField;
		if (this.doDataField.getValue() != null)
		{
			// Empty or "null" strings are normalised to null, meaning no time.
			if ("".equals(this.doDataField.getValue()) || "null".equals(this.doDataField.getValue()))
			{
				this.doDataField.setValue(null);
			}
		}
		else
		{
			// Without a value the field default is used, which may itself be null.
			this.doDataField.setValue(this.doDataField.getDataField().getDefault());
		}
		if (this.doDataField.getDataField().isModifiable())
		{
			setOnClickListener(this);
		}
		else
		{
			setEnabled(false);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if ("".equals(doDataField.getValue()))
			doDataField.setValue(null);
		if (doDataField.getValue() != null)
		{
			// As for dates, only the part before the first '+' is parsed.
			setText(DateFormatter.format(Long.valueOf(doDataField.getValue().split("\\+")[0]), "HH:mm"));
		}
	}

	@Override
	public void onClick(View view)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// With no value the picker opens on the current time.
		if (doDataField.getValue() != null)
		{
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
		}
		TimePickerDialog timePickerDialog =
				new TimePickerDialog(getContext(), this,
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
		timePickerDialog.show();
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The old date is kept; only hour and minute change.
		if (doDataField.getValue() != null)
		{
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
		}
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		doDataField.setValue(String.valueOf(calendar.getTimeInMillis()));
		// Re-runs the attach logic to refresh the button text.
		onAttachedToWindow();
		taskEditorDatafieldComponentListener.setValue(
				index, doDataField);
	}
}
