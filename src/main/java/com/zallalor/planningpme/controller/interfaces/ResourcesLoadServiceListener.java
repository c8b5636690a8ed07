package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Resource;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Receives the loaded Resource list on success; the error callback carries no detail about what
 * went wrong.
 */
public interface ResourcesLoadServiceListener extends AbstractServiceListener {

	void onResourcesLoadSuccess(ArrayList<Resource> resources);

	void onResourcesLoadError();

}
