/*
 * Day view of the planning: init builds a PlanningController over this layout's planning area,
 * header, flipper and menu in PLANNING_DAY mode. It gives it the inherited scale factor and
 * notification and loads the current date, then runs the inherited init and saves the day period.
 * launchDay is overridden with an empty body, so a request to open a day does nothing here.
 */
package com.zallalor.planningpme.activities;

import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.constant.ActivityConstants;
import com.zallalor.planningpme.controller.PlanningController;
import com.zallalor.planningpme.tool.DatesHolder;
import com.zallalor.planningpme.widget.CalendarFlipper;
import com.zallalor.planningpme.widget.CalendarHeader;
import com.zallalor.planningpme.widget.CalendarMenu;

import java.util.Date;

public class DayActivity extends AbstractPlanningActivity {

	@Override
	protected void init() {
		planningController = new PlanningController(this, (LinearLayout) findViewById(R.id.planning),
				(CalendarHeader) findViewById(R.id.calendar_header),
				(CalendarFlipper) findViewById(R.id.calendar_flipper), (CalendarMenu) findViewById(R.id.calendar_menu),
				DatesHolder.PLANNING_DAY);
		planningController.setScaleFactor(scaleFactor);
		planningController.setNotification(notification);
		planningController.loadCalendar(date);

		super.init();
		savePeriod(ActivityConstants.PERIOD_DAY);
	}

	@Override
	public void launchDay(Date date) {

	}
}
