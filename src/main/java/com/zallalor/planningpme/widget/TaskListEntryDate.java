package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.tool.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Labels a group of tasks in the list with the date of its period.
 */
public class TaskListEntryDate extends TextView {
	private Date				date;
	private int					listSeparation	= 1;

	public TaskListEntryDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final void setListSeparation(final int listSeparation) {
		this.listSeparation = listSeparation;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (date != null) {
			// Text is set only on attach, and only when a date is set. Values other than 0, 1 or 2
			// leave the text unchanged. The default is 1, weekly.
			Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.setTime(date);

			// 0: daily, 1: weekly, 2: monthly separation
			switch (listSeparation) {
				case 2:
					setText(DateFormatter.format(calendar.getTime(), "MMMM yyyy"));
					break;
				case 1:
					// The period runs from Sunday; its Monday gives the week number under French
					// rules, as the week view's header numbers it.
					calendar.add(Calendar.DAY_OF_YEAR, 1);

					// Quoting keeps the localized word and the number literal in the pattern.
					String week = getContext().getString(R.string.calendar_week) + " " + DateFormatter.format(calendar.getTime(), "w", true, Locale.FRANCE);
					setText(DateFormatter.format(calendar.getTime(), "'" + week + "', MMM yyyy"));
					break;
				case 0:
					setText(DateFormatter.format(calendar.getTime(), "EEEE d MMM yyyy"));
					break;
			}
		}
	}
}
