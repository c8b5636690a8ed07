package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Delivers a combined load in one success call: the Parameter, the Planning, and the Resource and
 * State lists. It carries the same data as the task-list listener without the Do list, and its
 * error callback likewise carries no detail.
 */
public interface ParametersAndPlanningAndResourcesLoadServiceListener extends AbstractServiceListener {
    void onParametersAndPlanningAndResourcesLoadSuccess(Parameter parameters, Planning planning, ArrayList<Resource> resources, ArrayList<State> states);

    void onParametersAndPlanningAndResourcesLoadError();
}
