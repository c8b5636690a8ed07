package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * On success the listener receives the statistics array with a Performance and a Parameter; the error
 * callback carries no detail.
 */
public interface PerformancesAndParametersLoadServiceListener extends AbstractServiceListener {
	void onPerformancesAndParametersLoadSuccess(int[] statistics, Performance performance, Parameter parameter);
	void onPerformancesAndParametersLoadError();
}
