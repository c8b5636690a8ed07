package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for the CalendarResource label rows.
 */
public class CalendarResources extends LinearLayout {

	/**
	 * Le constructeur par défaut de la classe
	 * @param context
	 * @param attrs
	 */
	public CalendarResources(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
