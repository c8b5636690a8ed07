package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.List;

/**
 * Only a success callback is declared, handing back the saved Project list; no separate error
 * callback is declared here.
 */
public interface ProjectsSaveServiceListener extends AbstractServiceListener {
	void onProjectsSaveSuccess(List<Project> projects);
}
