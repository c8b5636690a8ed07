/*
 * Loads every task, sorts the tasks with TaskComparator and hands a copy of the sorted list to the
 * listener.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.model.Task;
import com.zallalor.planningpme.tool.TaskComparator;
import com.zallalor.planningpme.widget.interfaces.TasksLoadServiceListener;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service métier pour les tâches.
 */
public class TaskService extends AbstractBusinessService {

    public TaskService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de charger les tâches de l'application.
     */
    public void loadTasks() {
        List<Task> tasks = DatabaseProvider.getSession(getContext()).getTaskDao().loadAll();
        // Only a null result is an error; an empty task table still reaches the success callback
        // with an empty list.
        if (tasks == null) {
            ((TasksLoadServiceListener) serviceListener).onTasksLoadError();
        } else {
            // Sorting happens in place on the loaded list, before that list is copied for the
            // callback.
            Collections.sort(tasks, new TaskComparator());
            ((TasksLoadServiceListener) serviceListener).onTasksLoadSuccess(new ArrayList<>(tasks));
        }
    }
}
