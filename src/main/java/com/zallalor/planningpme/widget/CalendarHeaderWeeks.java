/*
 * LinearLayout with no added behaviour; CalendarHeader's month view fills it with week labels
 * sized by their cell counts.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarHeaderWeeks extends LinearLayout {

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarHeaderWeeks(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
