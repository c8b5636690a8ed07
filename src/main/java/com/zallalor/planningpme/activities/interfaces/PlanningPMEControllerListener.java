/*
 * Callbacks shared by the planning screens: disconnecting, opening settings and the task
 * callbacks. getContentResolver and getMenuInflater have the same signatures as Activity's own
 * methods, so an Activity subclass already provides them.
 */
package com.zallalor.planningpme.activities.interfaces;

import android.content.ContentResolver;
import android.view.MenuInflater;

import com.zallalor.planningpme.controller.interfaces.PlanningTaskListener;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface PlanningPMEControllerListener extends ControllerListener,
    PlanningTaskListener {
  void disconnect();

  ContentResolver getContentResolver();

  MenuInflater getMenuInflater();

  void launchSettings();
}
