package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * Receives a loaded Parameter on success; the error callback carries no detail about what failed.
 */
public interface ParametersLoadServiceListener extends AbstractServiceListener {
	void onParametersLoadSuccess(Parameter parameters);

	void onParametersLoadError();
}
