package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Do;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Receives a batch of Do results grouped as a list of lists, plus an untyped Object array of
 * parameters; the error callback carries no detail.
 */
public interface DosLoadEventsServiceListener extends AbstractServiceListener {
	void onDosLoadEventsSuccess(ArrayList<ArrayList<Do>> datas,
			Object[] params);

	void onDosLoadEventsError();
}
