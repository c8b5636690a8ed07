package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.dao.StateDao;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.widget.interfaces.StatesLoadServiceListener;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import de.greenrobot.dao.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Service for states. The listener must implement StatesLoadServiceListener for loadStates.
 */
public class StateService extends AbstractBusinessService {

    /**
     * Constructeur par défaut.
     *
     * @param context         Contexte.
     * @param serviceListener Observeur pour les appels de méthodes de rappel.
     */
    public StateService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Chargement des états.
     */
    public final void loadStates() {
        List<State> states = DatabaseProvider.getSession(getContext()).getStateDao()
                .queryBuilder().orderAsc(StateDao.Properties.Order).list();

        // An empty state table is an error here, whereas ParameterService accepts having no
        // states.
        if (states == null || states.isEmpty()) {
            ((StatesLoadServiceListener) serviceListener).onStatesLoadError();
        } else {
            ((StatesLoadServiceListener) serviceListener).onStatesLoadSuccess(new ArrayList<>(states));
        }
    }

    /**
     * Sauvegarder des états en base de données.
     *
     * @param states États.
     */
    public void saveStates(State[] states) {
        // All states are written in one transaction, and rows with an existing key are replaced.
        DatabaseProvider.getSession(getContext()).getStateDao().insertOrReplaceInTx(states);
    }

    /**
     * Supprimer des états en base de données.
     *
     * @param states États.
     */
    public void deleteStates(State[] states) {
        // All given states are removed in a single transaction.
        DatabaseProvider.getSession(getContext()).getStateDao().deleteInTx(states);
    }

    /**
     * Modifie les ordres des états en base de données.
     *
     * @param order Ordre de l'état supprimé.
     */
    public void updateOrderAfterDelete(int order) {
        DbUtils.executeSqlStatements(DatabaseProvider.getSession(getContext()).getDatabase(), new String[]{"UPDATE `state` SET `order` = `order`-1 WHERE `order` > " + order});
        // The SQL bypasses the session's cached entities, so they are read again: later saves of
        // loaded lists then keep the new orders.
        for (State item : DatabaseProvider.getSession(getContext()).getStateDao().loadAll()) {
            DatabaseProvider.getSession(getContext()).getStateDao().refresh(item);
        }
    }
}
