/*
 * Service listener told when loading tasks ends, receiving the loaded Task list on success or a
 * call without arguments on error.
 */
package com.zallalor.planningpme.widget.interfaces;

import com.zallalor.planningpme.model.Task;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

public abstract interface TasksLoadServiceListener extends AbstractServiceListener {
	public abstract void onTasksLoadSuccess(ArrayList<Task> tasks);
	public abstract void onTasksLoadError();
}
