/*
 * Service listener, extending AbstractServiceListener, told when loading unavailabilities ends,
 * receiving the Unavailability list on success or a call without arguments on error.
 */
package com.zallalor.planningpme.widget.interfaces;

import com.zallalor.planningpme.model.Unavailability;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

public abstract interface UnavailabilitiesLoadServiceListener extends AbstractServiceListener {
	public abstract void onUnavailabilitiesLoadSuccess(ArrayList<Unavailability> unavailabilities);
	public abstract void onUnavailabilitiesLoadError();
}
