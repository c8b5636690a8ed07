package com.zallalor.planningpme.controller.interfaces;

/**
 * Four no-argument callbacks for the calendar menu's add, search, filter and settings actions.
 */
public interface CalendarMenuListener {
	void add();

	void search();

	void filter();

	void settings();
}
