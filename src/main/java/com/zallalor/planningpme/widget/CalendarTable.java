/*
 * A RelativeLayout with no added behaviour, only the attribute constructor that inflation calls.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CalendarTable extends RelativeLayout {

	public CalendarTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
