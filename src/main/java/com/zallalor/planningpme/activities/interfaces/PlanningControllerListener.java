package com.zallalor.planningpme.activities.interfaces;

import com.zallalor.planningpme.controller.interfaces.SearchPopupWindowListener;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

import java.util.Date;

public interface PlanningControllerListener extends ControllerListener,
    PlanningPMEControllerListener, SearchPopupWindowListener {
  void addResource();
  
  void editResource(long planningId);

  void launchDay(Date date);

  void launchEditor(long planningId);

  void launchEditor(long planningId, long planningIdToCopy);
  
  void launchMonth(Date date);

  void launchTaskEditor(long planningId);

  void launchUnavailabilityEditor(long planningId);

  void launchWeek(Date date);

  void onPlanningError();


  void onResourceError();

  void openOptionsMenu();
  
  void setDate(Date date);
  
  void writesOnResource();
}
