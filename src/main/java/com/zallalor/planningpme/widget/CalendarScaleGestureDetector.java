package com.zallalor.planningpme.widget;

import android.view.ScaleGestureDetector;

import com.zallalor.planningpme.controller.PlanningController;

/**
 * Pinch zoom for the calendar. The factor persists across gestures in this listener.
 */
public class CalendarScaleGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	/**
	 * Le controlleur du planning
	 */
	private PlanningController planningController;
	
	/**
	 * Le facteur d'alongement du zoom
	 */
	private float scaleFactor = 1.0f;
	
	/**
	 * 
	 * @param planningController
	 */
	public CalendarScaleGestureDetector(PlanningController planningController) {
		super();
		this.planningController = planningController;
	}
	
	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Called on every scale step so other gestures stay blocked until onScaleEnd.
		planningController.clearGesture();
		
		scaleFactor *= detector.getScaleFactor();
		// The factor is clamped to 1..4, e.g. 3.5 × 1.5 = 5.25 becomes 4.
		scaleFactor = Math.max(1f, Math.min(scaleFactor, 4f));

		// Assigner le zoom à la vue
		planningController.getCalendar().setScaleFactor(scaleFactor);
		
		// Enregistrer le scaleFactor
		planningController.setScaleFactor(scaleFactor);
		
		// Returning true makes the detector measure the next factor from the current span, which
		// keeps the running product correct.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Le zoom est terminé, autoriser la détection d'autres gestures
		planningController.canDetect();
	}
	
}
