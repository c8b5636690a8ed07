/*
 * Loads all projects sorted by label and saves projects one by one, reporting through the listener
 * interface that each method casts serviceListener to.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.controller.interfaces.ProjectsLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ProjectsSaveServiceListener;
import com.zallalor.planningpme.dao.ProjectDao;
import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;
import java.util.List;

public class ProjectService extends AbstractBusinessService {

    /**
     * Constructeur par défaut.
     *
     * @param context         Contexte.
     * @param serviceListener Observeur pour les appels de méthodes de rappel.
     */
    public ProjectService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Chargement des projets.
     */
    public final void loadProjects() {
        // Label ascending is the only ordering; the result is copied into a new ArrayList before
        // it reaches the listener.
        List<Project> projects = DatabaseProvider.getSession(getContext()).getProjectDao()
                .queryBuilder().orderAsc(ProjectDao.Properties.Label).list();

        // An empty table is reported as a load error, not as an empty success.
        if (projects == null || projects.isEmpty()) {
            ((ProjectsLoadServiceListener) serviceListener).onProjectsLoadError();
        } else {
            ((ProjectsLoadServiceListener) serviceListener).onProjectsLoadSuccess(new ArrayList<>(projects));
        }
    }

    /**
     * Sauvegarde des projets en base de données.
     *
     * @param projects Projets.
     */
    public final void saveProjects(List<Project> projects) {
        // An empty list writes nothing and still reports success; a project whose key already
        // exists is overwritten rather than duplicated, and the same list instance is passed back
        // in the callback.
        for (Project project : projects) {
            DatabaseProvider.getSession(getContext()).getProjectDao().insertOrReplace(project);
        }

        ((ProjectsSaveServiceListener) serviceListener).onProjectsSaveSuccess(projects);
    }
}
