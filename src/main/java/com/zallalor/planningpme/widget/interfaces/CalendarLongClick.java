/*
 * Supplies the date and resource, as longs, that a calendar long click refers to.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface CalendarLongClick {
	public abstract long getDate();
	public abstract long getResource();
}
