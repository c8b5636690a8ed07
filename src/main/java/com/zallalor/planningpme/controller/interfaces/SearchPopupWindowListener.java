package com.zallalor.planningpme.controller.interfaces;

import java.util.Date;

/**
 * Supplies the current date and accepts requests to jump to today or to show a given date as a
 * day, week, month or list.
 */
public interface SearchPopupWindowListener {
	Date getDate();

	void searchToday();

	void launchDay(Date date);

	void launchWeek(Date date);

	void launchMonth(Date date);

	void searchList(Date date);
}
