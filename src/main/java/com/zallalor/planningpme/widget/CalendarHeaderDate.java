/*
 * LinearLayout with no added behaviour; CalendarHeader inflates it and fills it with one label per
 * date column.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarHeaderDate extends LinearLayout {

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarHeaderDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
