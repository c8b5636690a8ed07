/*
 * Callbacks for a calendar event: double tap by id, and click on its view.
 */
package com.zallalor.planningpme.widget.interfaces;

import android.view.View;

public interface CalendarEventDoubleTapListener {
	public abstract void doubleTap(long id);

	public abstract void onClick(View view);
}
