/*
 * Three no-argument callbacks, one each for adding a task, an unavailability or a resource.
 */
package com.zallalor.planningpme.controller.interfaces;

public interface AddPopupWindowListener {
	void addTask();

	void addUnavailability();

	void addResource();
}
