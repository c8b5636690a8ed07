/*
 * Service listener told when loading states ends, receiving the loaded State list on success or a
 * call without arguments on error.
 */
package com.zallalor.planningpme.widget.interfaces;

import com.zallalor.planningpme.model.State;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

public abstract interface StatesLoadServiceListener extends AbstractServiceListener {
	public abstract void onStatesLoadSuccess(ArrayList<State> states);
	public abstract void onStatesLoadError();
}
