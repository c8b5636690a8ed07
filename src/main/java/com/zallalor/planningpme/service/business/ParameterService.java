/*
 * Reads and writes the app's stored Parameter and reports each outcome to the listener given at
 * construction. loadParameters returns just the parameter. loadParametersAndPlanningAndResources
 * also gathers the planning with the user token attached, the selected resources in Order and
 * every state. save replaces the stored parameter. Each method ends by calling exactly one
 * callback on serviceListener, cast to the interface that method expects, so the listener must
 * implement that interface or the cast throws ClassCastException; the callbacks run inside the
 * call, on the caller's thread.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;
import android.util.Log;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.controller.interfaces.ParametersAndPlanningAndResourcesLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersSaveServiceListener;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service métier pour les paramètres.
 */
public class ParameterService extends AbstractBusinessService {

    /**
     * The listener passed here is the one every method casts, so its type decides which methods of
     * this service may be called.
     */
    public ParameterService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de charger le paramètre de l'application.
     */
    public final void loadParameters() {
        Parameter parameter = DatabaseProvider.getParameter(getContext());
        // A missing parameter is the only failure case in this method.
        if (parameter == null) {
            ((ParametersLoadServiceListener) serviceListener).onParametersLoadError();
        } else {
            ((ParametersLoadServiceListener) serviceListener).onParametersLoadSuccess(parameter);
        }
    }

    /**
     * Permet de charger le paramètre, le planning et les ressources de l'application.
     */
    public final void loadParametersAndPlanningAndResources() {
        // Chargement du paramètre
        Parameter parameter = DatabaseProvider.getParameter(getContext());
        // Without a parameter the method stops at once, before reading the planning or the
        // resources.
        if (parameter == null) {
            Log.d("ParameterService", "parameter = null");
            ((ParametersAndPlanningAndResourcesLoadServiceListener) serviceListener).onParametersAndPlanningAndResourcesLoadError();
        } else {
            // Chargement du planning.
            Planning planning = DatabaseProvider.getPlanning(getContext());
            // The planning read from the database is handed on with the current user token from
            // APIHelper set on it.
            planning.setUserToken(APIHelper.getUserToken(getContext()));

            // Chargement des ressources.
            List<Resource> resources = DatabaseProvider.getSession(getContext()).getResourceDao()
                    .queryBuilder().where(ResourceDao.Properties.Selected.eq(true)).orderAsc(ResourceDao.Properties.Order).list();

            // Having no selected resource counts as a load error, even though the parameter and
            // planning were found.
            if (resources == null || resources.isEmpty()) {
                Log.d("ParameterService", "resources = null || resources.isEmpty");
                ((ParametersAndPlanningAndResourcesLoadServiceListener) serviceListener).onParametersAndPlanningAndResourcesLoadError();
            } else {
                // States are read unfiltered and unsorted; unlike resources, an empty list still
                // leads to the success callback.
                List<State> states = DatabaseProvider.getSession(getContext()).getStateDao().loadAll();

                if (states == null) {
                    // A null result is replaced so the callback always receives a list, never
                    // null.
                    states = new ArrayList<>();
                }

                ((ParametersAndPlanningAndResourcesLoadServiceListener) serviceListener).onParametersAndPlanningAndResourcesLoadSuccess(parameter, planning, new ArrayList<>(resources), new ArrayList<>(states));
            }
        }
    }

    /**
     * Permet de sauvegarder les paramètres de l'application.
     *
     * @param parameter Paramètres de l'application.
     */
    public void save(Parameter parameter) {
        // Mise à jour des paramètres.
        DatabaseProvider.getSession(getContext()).getParameterDao().deleteAll();
        // Deleting all rows first leaves the table holding just the given parameter afterwards.
        DatabaseProvider.getSession(getContext()).insert(parameter);

        ((ParametersSaveServiceListener) serviceListener).onParametersSaveSuccess();
    }
}
