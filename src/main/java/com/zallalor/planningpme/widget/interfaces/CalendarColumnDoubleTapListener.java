/*
 * Callbacks for a calendar column's long press, with date and resource, and double tap.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface CalendarColumnDoubleTapListener {
	public abstract void onLongPress(long date, long resource);
	public abstract void doubleTap(long date);
}
