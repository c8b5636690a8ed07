package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Receives the loaded Project list on success; the error callback carries no detail. Extends the
 * shared AbstractServiceListener.
 */
public interface ProjectsLoadServiceListener extends AbstractServiceListener {

    void onProjectsLoadSuccess(ArrayList<Project> projects);

    void onProjectsLoadError();

}
