/*
 * Two callbacks without arguments, next and previous, for a calendar's fling handling.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface CalendarFlingListener {
	public abstract void next();

	public abstract void previous();
}
