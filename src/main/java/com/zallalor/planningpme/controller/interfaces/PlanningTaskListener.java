package com.zallalor.planningpme.controller.interfaces;

/**
 * Callbacks following a planning refresh: start, integer progress, error, lock and completion.
 */
public interface PlanningTaskListener {
	void onPlanningRefresh();

	void onPlanningProgress(int progress);

	void onPlanningError();

	void onPlanningLock();

	void onPlanningRefreshed();
}
