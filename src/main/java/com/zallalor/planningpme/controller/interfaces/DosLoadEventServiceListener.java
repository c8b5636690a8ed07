package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * Receives the result of loading a single Do: success delivers it with a Parameter, and the error
 * callback carries no detail.
 */
public interface DosLoadEventServiceListener extends AbstractServiceListener {

    void onDosLoadEventSuccess(Parameter parameter, Do doData);

    void onDosLoadEventError();
}
