/*
 * Stores a Do received from the server in the local greenDAO database and rebuilds its link rows.
 * saveDo marks the entity as synchronized and writes it. It then replaces its DoDataField rows
 * with one per incoming key that matches a Do-destination DataField, and its DoResource rows with
 * one per resource id found locally. Finally it resolves the customer, equipment and project keys
 * to local entities and writes the Do again. Every database access goes through the session from
 * DatabaseProvider.
 */
package com.zallalor.planningpme.api.handler;

import android.content.Context;
import android.util.Log;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDataFieldDao;
import com.zallalor.planningpme.dao.DoResourceDao;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.internal.ObjectDataField;
import com.google.gson.Gson;

import java.util.Arrays;

public class DoHandler {
    public void saveDo(Context context, Do object) {
        // Dumps the whole incoming entity as JSON under the DoHandler tag before anything is
        // changed.
        Log.d("DoHandler", new Gson().toJson(object));
        object.setFlag(ModelConstants.DO_SYNCHRONIZED);
        // This write comes first because it gives the entity its row id, which the link deletes
        // and inserts below use. It also attaches the entity to the session so that update() at
        // the end can run.
        DatabaseProvider.getSession(context).getDoDao().insertOrReplace(object);

        /** ----------------------------------------------- **/
        /** ---------------- DO DATA FIELDS --------------- **/
        /** ----------------------------------------------- **/

        DatabaseProvider.getSession(context).getDoDataFieldDao()
                .queryBuilder()
                .where(DoDataFieldDao.Properties.DoObjectId.eq(object.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // The existing data-field rows for this Do were just deleted, so the incoming list fully
        // replaces them; a null list leaves the Do with none.
        if (object.getDataFields() != null) {
            for (ObjectDataField obj : object.getDataFields()) {
                // The key must match a DataField whose destination is one of the Do destinations;
                // unique() returns null when nothing matches and fails if several rows match.
                DataField field = DatabaseProvider.getSession(context).getDataFieldDao()
                        .queryBuilder()
                        .where(DataFieldDao.Properties.Field.eq(obj.Key))
                        .where(DataFieldDao.Properties.Destination.in(Arrays.asList(ModelHelper.DataFieldHelper.DOS_DATAFIELDS)))
                        .unique();

                // Keys with no matching DataField are skipped without notice.
                if (field != null) {
                    DoDataField doDataField = new DoDataField();
                    doDataField.setKey(field.getKey());
                    doDataField.setValue(obj.Value);
                    doDataField.setDoObject(object);
                    doDataField.setDataField(field);

                    DatabaseProvider.getSession(context).getDoDataFieldDao().insert(doDataField);
                }
            }
        }

        /** ----------------------------------------------- **/
        /** ------------------- RESOURCES ----------------- **/
        /** ----------------------------------------------- **/


        if (object.getId() != null) {
            DatabaseProvider.getSession(context).getDoResourceDao().queryBuilder()
                    .where(DoResourceDao.Properties.DoObjectId.eq(object.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Ids with no local Resource are skipped, so the Do keeps links only to resources already
        // stored.
        if (object.getResourceList() != null) {
            for (Long id : object.getResourceList()) {
                Resource resource = DatabaseProvider.getSession(context).getResourceDao().load(id);
                if (resource != null) {
                    DoResource doResource = new DoResource();
                    doResource.setDoObject(object);
                    doResource.setResource(resource);

                    DatabaseProvider.getSession(context).getDoResourceDao().insert(doResource);
                }
            }
        }

        /** ----------------------------------------------- **/
        /** ------------------ OTHER ENTITIES -------------- **/
        /** ----------------------------------------------- **/

        if (object.getCustomerKey() != null) {
            // A key with no local row makes load return null, which leaves the reference null.
            Customer customer = DatabaseProvider.getSession(context).getCustomerDao().load(object.getCustomerKey());
            object.setCustomer(customer);
        }
        if (object.getEquipmentKey() != null) {
            Equipment equipment = DatabaseProvider.getSession(context).getEquipmentDao().load(object.getEquipmentKey());
            object.setEquipment(equipment);
        }
        if (object.getProjectKey() != null) {
            Project project = DatabaseProvider.getSession(context).getProjectDao().load(object.getProjectKey());
            object.setProject(project);
        }

        // Writes the entity a second time so the references set above are saved.
        object.update();
    }
}
