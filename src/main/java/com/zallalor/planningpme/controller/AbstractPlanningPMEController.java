/*
 * Base controller that answers every web service outcome, whether a response or an error, by
 * starting a disconnect through a new UserService, and then tells the listener to disconnect once
 * that succeeds. Subclasses inherit the planning field and this logout chain. A failed disconnect
 * is dropped silently.
 */
package com.zallalor.planningpme.controller;

import com.zallalor.planningpme.activities.interfaces.PlanningPMEControllerListener;
import com.zallalor.planningpme.controller.interfaces.DisconnectServiceListener;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.service.business.UserService;
import com.selbedex.electricsheep.controller.interfaces.WebServiceListener;

public abstract class AbstractPlanningPMEController
        implements DisconnectServiceListener,
                   WebServiceListener {

    protected Planning planning;

    private PlanningPMEControllerListener planningPMEControllerListener;

    public AbstractPlanningPMEController(PlanningPMEControllerListener planningPMEControllerListener) {
        this.planningPMEControllerListener = planningPMEControllerListener;
    }

    /**
     * The response content is ignored. Each call builds its own UserService with this controller
     * as its disconnect listener, so the result comes back to onDisconnectSuccess or
     * onDisconnectError.
     */
    @Override
    public void onWebServiceResponse(Object response) {
        UserService userService = new UserService(planningPMEControllerListener.getContext(), this);
        userService.disconnect();
    }

    @Override
    public void onWebServiceError() {
        UserService userService = new UserService(planningPMEControllerListener.getContext(), this);
        userService.disconnect();
    }

    @Override
    public void onDisconnectSuccess() {
        planningPMEControllerListener.disconnect();
    }

    /**
     * Left empty: on failure the listener is not told and the user stays connected.
     */
    @Override
    public void onDisconnectError() {

    }
}
