/*
 * Gathers the stored parameter, the stored performance record and eight row counts for statistics,
 * and stores a measured drawing time into that performance record. loadPerformancesAndParameters
 * reads the parameter first and the performance second, stopping with one error callback at the
 * first that is missing; the counts are taken only when both exist. saveDrawingTime reads the same
 * performance record, sets its display time and rewrites it. Results go to serviceListener, cast
 * to the listener interface each method expects.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.controller.interfaces.DrawingTimeSaveServiceListener;
import com.zallalor.planningpme.controller.interfaces.PerformancesAndParametersLoadServiceListener;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;
import com.selbedex.electricsheep.util.Chronograph;

/**
 * Service métier pour les statistiques et les performances.
 */
public class PerformanceService extends AbstractBusinessService {

    public PerformanceService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de charger les statistiques et les paramètres de l'application.
     */
    public void loadPerformancesAndParameters() {
        // Chargement des paramètres
        Parameter parameter = DatabaseProvider.getParameter(getContext());
        // A missing parameter ends the load before the performance record is read.
        if (parameter == null) {
            ((PerformancesAndParametersLoadServiceListener) serviceListener).onPerformancesAndParametersLoadError();
        } else {
            // Chargement des performances
            Performance performance = DatabaseProvider.getPerformance(getContext());
            if (performance == null) {
                ((PerformancesAndParametersLoadServiceListener) serviceListener).onPerformancesAndParametersLoadError();
            } else {

                // Chargement des statistiques
                int[] statistics = new int[8];
                // Slot order is fixed and read by position: 0 and 1 split operations by their
                // Unavailability flag (false, then true), and 2 to 7 count resources, customers,
                // projects, equipment, tasks and unavailabilities. Each count is a long narrowed
                // to int.
                statistics[0] = (int) DatabaseProvider.getSession(getContext()).getDoDao().queryBuilder().where(DoDao.Properties.Unavailability.eq(false)).count();
                statistics[1] = (int) DatabaseProvider.getSession(getContext()).getDoDao().queryBuilder().where(DoDao.Properties.Unavailability.eq(true)).count();
                statistics[2] = (int) DatabaseProvider.getSession(getContext()).getResourceDao().count();
                statistics[3] = (int) DatabaseProvider.getSession(getContext()).getCustomerDao().count();
                statistics[4] = (int) DatabaseProvider.getSession(getContext()).getProjectDao().count();
                statistics[5] = (int) DatabaseProvider.getSession(getContext()).getEquipmentDao().count();
                statistics[6] = (int) DatabaseProvider.getSession(getContext()).getTaskDao().count();
                statistics[7] = (int) DatabaseProvider.getSession(getContext()).getUnavailabilityDao().count();

                ((PerformancesAndParametersLoadServiceListener) serviceListener).onPerformancesAndParametersLoadSuccess(statistics, performance, parameter);
            }
        }
    }

    /**
     * Permet de sauvegarder le temps de dessin.
     *
     * @param chronograph Chronomètre avec le temps de dessin.
     */
    public void saveDrawingTime(Chronograph chronograph) {
        // Chargement des performances
        Performance performance = DatabaseProvider.getPerformance(getContext());
        // With no performance record nothing is written and only the error callback runs.
        if (performance == null) {
            ((DrawingTimeSaveServiceListener) serviceListener).onDrawingTimeSaveError();
        } else {
            // The chronograph time is narrowed from long to int, so only its low 32 bits are kept.
            performance.setDisplay((int) chronograph.getTime());

            // Mise à jour des valeurs
            DatabaseProvider.getSession(getContext()).getPerformanceDao().deleteAll();
            // Deleting all rows first leaves the table holding just this record.
            DatabaseProvider.getSession(getContext()).getPerformanceDao().insert(performance);

            ((DrawingTimeSaveServiceListener) serviceListener).onDrawingTimeSaveSuccess();
        }
    }
}
