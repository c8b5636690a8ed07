/*
 * Callbacks for the task list screen, built on the same base interfaces as
 * PlanningControllerListener. addResource, launchEditor(long) and onPlanningError have the same
 * signatures there, so a class implementing both interfaces supplies one method for each.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.zallalor.planningpme.controller.interfaces.SearchPopupWindowListener;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface TaskListControllerListener extends ControllerListener,
    PlanningPMEControllerListener, SearchPopupWindowListener {
  void addResource();

  void launchEditor(long event);
  
  /**
   * Unlike the planning listener, both of these editor launchers take no date.
   */
  void launchTaskEditor();
  
  void launchUnavailabilityEditor();

  void onPlanningError();
  
  void onPlanningSuccess();
  
  void onResourcesSuccess();

  void setVisible(int position);
}
