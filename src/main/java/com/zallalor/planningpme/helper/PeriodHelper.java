/*
 * Picks the calendar screen to open from the stored period preference, mapping day, month and list
 * to their activities and anything else, including the default when nothing is stored, to
 * WeekActivity.
 */
package com.zallalor.planningpme.helper;

import android.content.Context;

import com.zallalor.planningpme.activities.DayActivity;
import com.zallalor.planningpme.activities.MonthActivity;
import com.zallalor.planningpme.activities.TaskListActivity;
import com.zallalor.planningpme.activities.WeekActivity;
import com.zallalor.planningpme.constant.ActivityConstants;
import com.selbedex.electricsheep.helper.PreferencesHelper;

public class PeriodHelper {
  public final static Class<?> getPeriodActivity(Context context) {
    int periodKey = PreferencesHelper.getInt(context, ActivityConstants.PREFERENCES_PERIOD, ActivityConstants.PERIOD_WEEK);
    // Stays WeekActivity for PERIOD_WEEK and for any value the switch below does not name.
    Class<?> coreActivity = WeekActivity.class;
    switch(periodKey) {
      case ActivityConstants.PERIOD_DAY: {
        coreActivity = DayActivity.class;
        break;
      }
      case ActivityConstants.PERIOD_MONTH: {
        coreActivity = MonthActivity.class;
        break;
      }
      case ActivityConstants.PERIOD_LIST: {
        coreActivity = TaskListActivity.class;
        break;
      }
    }
    return coreActivity;
  }
}
