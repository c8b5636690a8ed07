package com.zallalor.planningpme.controller.interfaces;

import com.selbedex.electricsheep.controller.interfaces.WebServiceListener;

/**
 * Adds an integer progress callback to the library's WebServiceListener contract.
 */
public interface PlanningWebServiceListener extends WebServiceListener {
	void onWebServiceProgress(int progress);
}
