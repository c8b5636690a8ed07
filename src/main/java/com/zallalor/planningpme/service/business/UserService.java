/*
 * Signs the user out by clearing the stored API user, emptying each data table listed below,
 * resetting a few fields of the kept parameter and setting the Offline preference to false, then
 * reporting success. The steps run in sequence with no error branch, so the listener only ever
 * receives onDisconnectSuccess.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.controller.interfaces.DisconnectServiceListener;
import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.service.AbstractBusinessService;

/**
 * Service métier pour l'utilisateur.
 */
public class UserService extends AbstractBusinessService {

    /**
     * The listener given here must implement DisconnectServiceListener, since disconnect casts it
     * to that type.
     */
    public UserService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de déconnecter l'utilisateur de l'application.
     */
    public void disconnect() {
        // Suppression de l'utilisateur.
        APIHelper.setUser(getContext(), "", "", "", 0);

        // Suppression des clients.
        DatabaseProvider.getSession(getContext()).getCustomerDataFieldDao().deleteAll();
        // In each group, the data-field or link tables are emptied before the main table of that
        // group.
        DatabaseProvider.getSession(getContext()).getCustomerDao().deleteAll();

        // Suppression des dataField.
        DatabaseProvider.getSession(getContext()).getDataFieldDao().deleteAll();

        // Suppression des opérations.
        DatabaseProvider.getSession(getContext()).getDoDataFieldDao().deleteAll();
        DatabaseProvider.getSession(getContext()).getDoResourceDao().deleteAll();
        // Operations come last in their group, after their data fields and resource links.
        DatabaseProvider.getSession(getContext()).getDoDao().deleteAll();

        // Suppression des équipements.
        DatabaseProvider.getSession(getContext()).getEquipmentDataFieldDao().deleteAll();
        DatabaseProvider.getSession(getContext()).getEquipmentDao().deleteAll();

        // Suppression des performances.
        DatabaseProvider.getSession(getContext()).getPerformanceDao().deleteAll();

        // Suppression des plannings.
        DatabaseProvider.getSession(getContext()).getPlanningDao().deleteAll();

        // Suppression des projets.
        DatabaseProvider.getSession(getContext()).getProjectDataFieldDao().deleteAll();
        DatabaseProvider.getSession(getContext()).getProjectDao().deleteAll();

        // Suppression des ressources et des états.
        DatabaseProvider.getSession(getContext()).getResourceDao().deleteAll();
        DatabaseProvider.getSession(getContext()).getStateDao().deleteAll();

        // Suppression des tâches.
        DatabaseProvider.getSession(getContext()).getTaskDao().deleteAll();

        // Suppression des indisponibilités.
        DatabaseProvider.getSession(getContext()).getUnavailabilityDao().deleteAll();

        // Réinitialisation des paramètres.
        Parameter parameter = DatabaseProvider.getParameter(getContext());
        // The parameter row survives sign-out: only the synchronize value and the two labels are
        // reset, and its other fields keep their values. With no parameter row, nothing is
        // written.
        if (parameter != null) {
            parameter.setSynchronize(0);
            parameter.setLabelTask("");
            parameter.setLabelUnavailability("");
            // Deleting all rows before inserting leaves the table holding just the reset
            // parameter.
            DatabaseProvider.getSession(getContext()).getParameterDao().deleteAll();
            DatabaseProvider.getSession(getContext()).getParameterDao().insert(parameter);
        }

        // Mode hors-connexion.
        PreferencesHelper.putBoolean(getContext(), "Offline", false);

        ((DisconnectServiceListener) serviceListener).onDisconnectSuccess();
    }
}
