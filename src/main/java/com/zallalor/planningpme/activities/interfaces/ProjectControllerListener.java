/*
 * Callback contract, on top of ControllerListener, through which a controller reports a Project
 * with finish or asks for its details.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface ProjectControllerListener extends ControllerListener {
    void finish(Project project);

    void details(Project project);
}
