package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Resource;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * On success the listener receives the Resource along with the date it was looked up for.
 */
public interface ResourceFindServiceListener extends AbstractServiceListener {
    void onResourceFindSuccess(Resource resource, long date);
}
