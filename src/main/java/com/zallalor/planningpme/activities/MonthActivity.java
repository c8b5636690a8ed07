package com.zallalor.planningpme.activities;

import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.PlanningController;
import com.zallalor.planningpme.widget.CalendarFlipper;
import com.zallalor.planningpme.widget.CalendarHeader;
import com.zallalor.planningpme.widget.CalendarMenu;

import java.util.Date;

public class MonthActivity extends AbstractPlanningActivity {

	@Override
	protected void init() {
		// Period 2 is passed to the controller and saved. The controller is set up and loaded
		// before super.init().
		planningController = new PlanningController(this, (LinearLayout) findViewById(R.id.planning),
				(CalendarHeader) findViewById(R.id.calendar_header),
				(CalendarFlipper) findViewById(R.id.calendar_flipper), (CalendarMenu) findViewById(R.id.calendar_menu),
				2);
		planningController.setScaleFactor(scaleFactor);
		planningController.setNotification(notification);
		planningController.loadCalendar(date);

		super.init();
		savePeriod(2);
	}

	@Override
	public void launchMonth(Date date) {

	}
}
