package com.zallalor.planningpme.controller.interfaces;

/**
 * Save outcome callbacks; unlike the other service listeners, it doesn't extend
 * AbstractServiceListener.
 */
public interface ParametersSaveServiceListener {
	void onParametersSaveSuccess();

	void onParametersSaveError();
}
