package com.zallalor.planningpme.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.tool.DateFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Button showing a time data field: a date field shown as "HH:mm" and picked with a 24 h dialog.
 */
public class TaskEditorTime extends TaskEditorDate implements TimePickerDialog.OnTimeSetListener
{
	public TaskEditorTime(Context context, DoDataField doDataField)
	{
		super(context, doDataField);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (doDataField.getValue() != null)
		{
			// As for dates, only the part before the first '+' is parsed.
			setText(DateFormatter.format(Long.valueOf(doDataField.getValue().split("\\+")[0]), "HH:mm"));
		}
	}

	@Override
	public void onClick(View view)
	{
		Calendar calendar = getCalendar();
		// With no value the picker opens on the current time.
		new TimePickerDialog(getContext(), this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true).show();
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute)
	{
		// The old date is kept; only hour and minute change.
		Calendar calendar = getCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		doDataField.setValue(String.valueOf(calendar.getTimeInMillis()));
		// Re-runs the attach logic to refresh the button text.
		onAttachedToWindow();
		taskEditorDatafieldComponentListener.setValue(
				index, doDataField);
	}

	/**
	 * @return a UTC calendar at the field's value, or now when it has none
	 */
	private Calendar getCalendar()
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (doDataField.getValue() != null)
		{
			calendar.setTimeInMillis(Long.valueOf(doDataField.getValue().split("\\+")[0]));
		}
		return calendar;
	}
}
