/*
 * Loads every unavailability, sorts them with UnavailabilityComparator and passes a sorted copy to
 * the listener, which must implement UnavailabilitiesLoadServiceListener for the cast to succeed.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.model.Unavailability;
import com.zallalor.planningpme.tool.UnavailabilityComparator;
import com.zallalor.planningpme.widget.interfaces.UnavailabilitiesLoadServiceListener;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service métier pour les indisponibilités.
 */
public class UnavailabilityService extends AbstractBusinessService {

    public UnavailabilityService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de charger les indisponibilités de l'application.
     */
    public void loadUnavailabilities() {
        List<Unavailability> unavailabilities = DatabaseProvider.getSession(getContext()).getUnavailabilityDao().loadAll();
        // Only null is treated as an error; with no rows the success callback receives an empty
        // list.
        if (unavailabilities == null) {
            ((UnavailabilitiesLoadServiceListener) serviceListener).onUnavailabilitiesLoadError();
        } else {
            // The sort reorders the loaded list in place, so the copy made for the callback keeps
            // that order.
            Collections.sort(unavailabilities, new UnavailabilityComparator());
            ((UnavailabilitiesLoadServiceListener) serviceListener).onUnavailabilitiesLoadSuccess(new ArrayList<>(unavailabilities));
        }
    }
}
