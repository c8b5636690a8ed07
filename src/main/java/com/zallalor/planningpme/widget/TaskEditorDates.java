/*
 * Edits a task's start and end as four buttons (start date, start time, end date, end time) plus
 * an all-day checkbox, all found by id among the inflated children. setDates must be called, and
 * the listener set, before the view is attached, because attach both draws and reports. Each
 * button opens a date or time picker and remembers which one was tapped. The shared picker
 * callbacks change beginning or end, then call onAttachedToWindow again, which redraws every
 * button and sends beginning, end and the all-day flag to the listener as one array. Times are
 * read and written through UTC calendars.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TaskEditorDates extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
	/**
	 * Start and end as milliseconds since the epoch.
	 */
	private long beginning;
	private long end;
	private boolean allDay;
	/** The object to remember the latest clicked Date/Time component */
	private int dialogButtonId;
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

	/**
	 * Takes an AttributeSet, so it is built from a layout that supplies the child views.
	 */
	public TaskEditorDates(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDates(long beginning, long end, boolean allDay)
	{
		this.beginning = beginning;
		this.end = end;
		this.allDay = allDay;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// An end before the start is moved up to the start, so the range never runs backwards; for
		// example beginning 500 and end 200 become 500 and 500.
		if (beginning > end)
		{
			end = beginning;
		}
		Calendar beginningCalendar = GregorianCalendar.getInstance();
		beginningCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		beginningCalendar.setTimeInMillis(beginning);
		((Button) findViewById(R.id.start_date)).setText(DateFormatter.format(
				beginningCalendar.getTimeInMillis(),
				"EEE dd MMM yyyy"));
		((Button) findViewById(R.id.start_time)).setText(DateFormatter.formatTime(beginningCalendar));
		findViewById(R.id.start_date).setOnClickListener(this);
		findViewById(R.id.start_time).setOnClickListener(this);

		Calendar endCalendar = GregorianCalendar.getInstance();
		endCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		endCalendar.setTimeInMillis(end);
		((Button) findViewById(R.id.end_date)).setText(DateFormatter.format(
				endCalendar.getTimeInMillis(), "EEE dd MMM yyyy"));
		((Button) findViewById(R.id.end_time)).setText(DateFormatter.formatTime(endCalendar));
		findViewById(R.id.end_date).setOnClickListener(this);
		findViewById(R.id.end_time).setOnClickListener(this);

		((CheckBox) findViewById(R.id.all_day)).setChecked(allDay);
		((CheckBox) findViewById(R.id.all_day)).setOnCheckedChangeListener(this);
		// All-day hides both time buttons but keeps the stored times.
		findViewById(R.id.start_time).setVisibility(allDay ? View.GONE :
				View.VISIBLE);
		findViewById(R.id.end_time).setVisibility(allDay ? View.GONE :
				View.VISIBLE);

		// Sent on every refresh, including the first attach, so the listener sees the clamped
		// values.
		taskEditorComponentListener.setValue(editorKey, new Object[]
				{ beginning, end, allDay });
	}

	@Override
	public void onClick(View view)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

		AlertDialog alertDialog = null;
		switch (view.getId())
		{
			case R.id.start_date:
				{
					calendar.setTimeInMillis(beginning);
					alertDialog = new DatePickerDialog(getContext(),
							this, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					break;
				}
			case R.id.start_time:
				{
					calendar.setTimeInMillis(beginning);
					// The final true asks for a 24-hour clock.
					alertDialog = new TimePickerDialog(getContext(), this,
							calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE), true);
					break;
				}
			case R.id.end_date:
				{
					calendar.setTimeInMillis(end);
					alertDialog = new DatePickerDialog(getContext(),
							this, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					break;
				}
			case R.id.end_time:
				{
					calendar.setTimeInMillis(end);
					alertDialog = new TimePickerDialog(getContext(), this,
							calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE), true);
					break;
				}
		}
		if (alertDialog != null)
		{
			// Remembered because the same onDateSet and onTimeSet handle all four buttons.
			dialogButtonId = view.getId();
			alertDialog.show();
		}
	}
	
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month,
			int dayOfMonth)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Starts from the chosen value so only year, month and day change and the time of day
		// stays.
		switch (dialogButtonId)
		{
			case R.id.start_date:
				{
					calendar.setTimeInMillis(beginning);
					break;
				}
			case R.id.end_date:
				{
					calendar.setTimeInMillis(end);
					break;
				}
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		switch (dialogButtonId)
		{
			case R.id.start_date:
				{
					beginning = calendar.getTimeInMillis();
					break;
				}
			case R.id.end_date:
				{
					end = calendar.getTimeInMillis();
					break;
				}
		}
		// Redraws, applies the start-before-end rule again and notifies the listener.
		onAttachedToWindow();
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute)
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Starts from the chosen value, so only hour and minute change; seconds and milliseconds
		// carry over.
		switch (dialogButtonId)
		{
			case R.id.start_time:
				{
					calendar.setTimeInMillis(beginning);
					break;
				}
			case R.id.end_time:
				{
					calendar.setTimeInMillis(end);
					break;
				}
		}
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		switch (dialogButtonId)
		{
			case R.id.start_time:
				{
					beginning = calendar.getTimeInMillis();
					break;
				}
			case R.id.end_time:
				{
					end = calendar.getTimeInMillis();
					break;
				}
		}
		onAttachedToWindow();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// Only the flag changes; the stored times are kept and the refresh reports the new flag.
		allDay = isChecked;
		onAttachedToWindow();
	}
}
