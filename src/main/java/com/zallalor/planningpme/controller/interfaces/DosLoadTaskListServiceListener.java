package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Delivers everything a task-list load produces in one success call: the Parameter, the Planning,
 * the Resource and State lists and the Do list. The error callback carries no detail, so a
 * listener cannot tell which part failed.
 */
public interface DosLoadTaskListServiceListener extends AbstractServiceListener {
    void onDosLoadTaskListSuccess(Parameter parameters, Planning planning, ArrayList<Resource> resources, ArrayList<State> states, ArrayList<Do> datas);

    void onDosLoadTaskListError();
}
