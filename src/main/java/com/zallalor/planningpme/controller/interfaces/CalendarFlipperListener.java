package com.zallalor.planningpme.controller.interfaces;

/**
 * Two no-argument callbacks, one for the flipper's end and one for its start.
 */
public interface CalendarFlipperListener {
	void onFlipperEnd();

	void onFlipperStart();
}
