package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One cell of the month week row, sized by CalendarHeader.
 */
public class CalendarHeaderWeek extends TextView {

	/**
	 * Constructeur par défaut de la classe
	 * @param context
	 * @param attrs
	 */
	public CalendarHeaderWeek(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
