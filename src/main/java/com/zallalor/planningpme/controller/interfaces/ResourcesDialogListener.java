package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Resource;

/**
 * A single callback that passes an array of Resource objects to the implementer.
 */
public interface ResourcesDialogListener {
	void setResources(Resource[] resources);
}
