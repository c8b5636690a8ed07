package com.zallalor.planningpme.controller.interfaces;

import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * Reports whether a disconnect succeeded or failed; neither callback carries any data.
 */
public interface DisconnectServiceListener extends AbstractServiceListener {
	void onDisconnectSuccess();

	void onDisconnectError();
}
