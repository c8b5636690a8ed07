package com.zallalor.planningpme.controller.interfaces;

import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * Reports whether a drawing-time save succeeded or failed; neither callback carries data.
 */
public interface DrawingTimeSaveServiceListener extends
		AbstractServiceListener {
	void onDrawingTimeSaveSuccess();

	void onDrawingTimeSaveError();
}
