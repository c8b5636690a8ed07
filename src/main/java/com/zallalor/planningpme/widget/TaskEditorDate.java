/*
 * Edits a date data field as a button that shows the stored date and opens a date picker on tap.
 * The value is kept as a text count of milliseconds, and any text from the first plus sign on is
 * ignored when read. The constructor normalizes the value and attach formats it. A picked date
 * replaces the day while keeping the time of day, then the button text is refreshed and the field
 * is reported to the listener under its index.
 */
package com.zallalor.planningpme.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TaskEditorDate extends Button implements TaskEditorDatafieldComponent,
		View.OnClickListener, DatePickerDialog.OnDateSetListener
{
	/** The task data field handled by this component */
	protected DoDataField doDataField;
	/** The listener notified of value changes */
	protected TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;
	/** The index key of the task data field buffer */
	protected int index;

	@Override
	public void setTaskEditorDatafieldComponentListener(
			TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener,
			int index)
	{
		this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
		this.index = index;
	}

	public TaskEditorDate(Context context, DoDataField doDataField)
	{
		super(context);

		this.doDataField = doDataField;
		if (this.doDataField.getValue() != null)
		{
			// Empty text and the word null both become a real null, so later reads see no date; an
			// absent value takes the field's default instead.
			if ("".equals(this.doDataField.getValue()) || "null".equals(this.doDataField.getValue()))
			{
				this.doDataField.setValue(null);
			}
		}
		else
		{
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
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		if("".equals(doDataField.getValue()))
			doDataField.setValue(null);
		// A null value leaves whatever text the button already shows.
		if (doDataField.getValue() != null)
		{
			// Reads the part before the first plus sign, so a stored 123+abc gives 123
			// milliseconds.
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
			setText(DateFormatter.format(calendar.getTime(), "EEE dd MMM yyyy"));
		}
	}

	@Override
	public void onClick(View view)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// With no stored value the picker opens on the current date.
		if (doDataField.getValue() != null)
		{
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
		}
		DatePickerDialog datePickerDialog =
				new DatePickerDialog(getContext(), this,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
	}
	
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month,
			int dayOfMonth)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (doDataField.getValue() != null)
		{
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// The new value is saved without any plus suffix.
		doDataField.setValue(String.valueOf(calendar.getTimeInMillis()));
		// Reused to redraw the button text from the new value.
		onAttachedToWindow();
		taskEditorDatafieldComponentListener.setValue(
				index, doDataField);
	}
}
