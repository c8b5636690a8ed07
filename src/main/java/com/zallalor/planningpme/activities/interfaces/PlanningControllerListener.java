/*
 * Callbacks a planning controller uses to reach its screen: resource editing, switching between
 * day, week and month views, opening the editors, reporting errors and changing the date. It also
 * adds the shared planning callbacks and the search popup callbacks.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.zallalor.planningpme.controller.interfaces.SearchPopupWindowListener;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

import java.util.Date;

public interface PlanningControllerListener extends ControllerListener,
    PlanningPMEControllerListener, SearchPopupWindowListener {
  void addResource();
  
  void editResource(long resourceKey);

  void launchDay(Date date);

  void launchEditor(long eventId);

  /**
   * This overload takes a date and a resource key as longs; it differs from launchEditor(long
   * eventId) only by its number of parameters.
   */
  void launchEditor(long date, long resource);
  
  void launchMonth(Date date);

  void launchTaskEditor(long date);

  void launchUnavailabilityEditor(long date);

  void launchWeek(Date date);

  void onPlanningError();


  void onResourceError();

  void openOptionsMenu();
  
  void setDate(Date date);
  
  void writesOnResource();
}
