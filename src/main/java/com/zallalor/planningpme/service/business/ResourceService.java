package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.controller.interfaces.ResourceFindServiceListener;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Resource;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import de.greenrobot.dao.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Service métier pour les ressources.
 */
public class ResourceService extends AbstractBusinessService {

    public ResourceService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Permet de charger les ressources de l'application.
     */
    public final void loadResources() {
        // All resources are loaded here, selected or not, ordered by Order.
        List<Resource> resources = DatabaseProvider.getSession(getContext()).getResourceDao()
                .queryBuilder().orderAsc(ResourceDao.Properties.Order).list();

        if (resources == null || resources.isEmpty()) {
            ((ResourcesLoadServiceListener) serviceListener).onResourcesLoadError();
        } else {
            ((ResourcesLoadServiceListener) serviceListener).onResourcesLoadSuccess(new ArrayList<>(resources));
        }
    }

    /**
     * Recherche une ressource.
     *
     * @param key  Clé.
     * @param date Date.
     */
    public final void findByKey(long key, long date) {
        // unique() returns null when no resource has this key. That null still goes to the success
        // callback with the unchanged date. More than one match makes greenDAO throw.
        Resource resource = DatabaseProvider.getSession(getContext()).getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.Key.eq(key)).unique();
        ((ResourceFindServiceListener) serviceListener).onResourceFindSuccess(resource, date);
    }

    /**
     * Sauvegarder des ressources en base de données.
     *
     * @param resources Ressources.
     */
    public void saveResources(Resource[] resources) {
        // All resources are written in one transaction, and rows with an existing key are
        // replaced.
        DatabaseProvider.getSession(getContext()).getResourceDao().insertOrReplaceInTx(resources);
    }

    /**
     * Supprimer des ressources en base de données.
     *
     * @param resources Ressources.
     */
    public void deleteResources(Resource[] resources) {
        DatabaseProvider.getSession(getContext()).getResourceDao().deleteInTx(resources);
    }

    /**
     * Modifie les ordres des ressources en base de données.
     *
     * @param order Ordre de la ressource supprimé.
     */
    public void updateOrderAfterDelete(int order) {
        // Closes the gap left by a removed order. With order 2 removed, orders 3, 4 and 5 become
        // 2, 3 and 4, and lower orders stay as they are.
        DbUtils.executeSqlStatements(DatabaseProvider.getSession(getContext()).getDatabase(), new String[]{"UPDATE `resource` SET `order` = `order`-1 WHERE `order` > " + order});
        // The SQL bypasses the session's cached entities, so they are read again: later saves of
        // loaded lists then keep the new orders.
        for (Resource item : DatabaseProvider.getSession(getContext()).getResourceDao().loadAll()) {
            DatabaseProvider.getSession(getContext()).getResourceDao().refresh(item);
        }
    }
}
