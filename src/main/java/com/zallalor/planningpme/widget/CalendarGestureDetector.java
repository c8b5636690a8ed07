package com.zallalor.planningpme.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zallalor.planningpme.controller.PlanningController;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.Date;

/**
 * Turns gestures into PlanningController actions. The Calendar returns -1 when no resource, date
 * or task lies under the touch point.
 */
public class CalendarGestureDetector extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Distance minimale d'un glissement
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	
	/**
	 * Le controlleur du planning
	 */
	private PlanningController planningController;

	/**
	 * 
	 * @param planningController
	 */
	public CalendarGestureDetector(PlanningController planningController) {
		super();
		this.planningController = planningController;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android
	 * .view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// Récupérer l'identifiant de la ressource pour un y donné
		long resourceId = planningController.getCalendar().getResource(e.getY());
		
		// Récupérer la date pour une position x donnée
		long date = planningController.getCalendar().getDate(e.getX());
		
		// Acts only when both a resource row and a date were found.
		if (resourceId != -1 && date != -1) planningController.onLongPress(resourceId, date);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean eventConsumed = false;
	    
	    // distanceX and distanceY only give this callback's step, so the move is taken from touch
	    // down instead. A move of more than 50 px, mostly horizontal, and to the left (positive)
	    // shows the next page.
	    distanceX = e1.getX() - e2.getX();
	    distanceY = e1.getY() - e2.getY();
	    if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_MIN_DISTANCE) {
	        if (distanceX > 0) {
				planningController.next();
	        } else {
				planningController.previous();
	        }
	
	        eventConsumed = true;
	        
			planningController.clearGesture();
	    }
	    
	    return eventConsumed;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android
	 * .view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Récupérer la date pour une position x donnée
		long date = planningController.getCalendar().getDate(e.getX());

		// Si une date à été récupérée, passer au jour correspondant
		if (date==-1) return false;
		planningController.onDoubleTap(new Date(date));
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed
	 * (android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A task under the tap wins. Only in offline mode does the tap fall back to editing the
		// resource, and that path still returns false.
		boolean eventConsumed = false;
		
		// Récupérer l'identifiant de la tâche
		long dataId = planningController.getCalendar().getTask(e.getX(), e.getY());

		// Si une tâche à été récupérée, appeler onSingleTap
		if (dataId != -1) {
			planningController.onSingleTap(dataId);		
			eventConsumed = true;
		} else {
			// En mode hors ligne, éditer la ressource touchée
			if (PreferencesHelper.isOffline(planningController.getContext())) {
				long resourceId = planningController.getCalendar().getResource(e.getY(), e.getX());
				if (resourceId!=-1) planningController.editResource(resourceId);
			}
		}
		
		return eventConsumed;
	}
	
}
