/*
 * Loads planning items (called dos here) from the local database and hands them to listener
 * callbacks. It loads the task list for the selected resources, groups the items between two dates
 * per resource with stacking, and loads one item by key. It also builds unsaved new tasks or
 * unavailabilities with default times. Each method casts the listener to a different callback
 * interface, so the listener must implement the one matching the method called.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;
import android.util.Log;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.controller.interfaces.DosLoadEventServiceListener;
import com.zallalor.planningpme.controller.interfaces.DosLoadEventsServiceListener;
import com.zallalor.planningpme.controller.interfaces.DosLoadTaskListServiceListener;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.tool.DosStack;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;
import com.selbedex.electricsheep.util.Chronograph;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class DosService extends AbstractBusinessService {
    /**
     * One hour in milliseconds: 3600 × 1000 = 3,600,000.
     */
    public static final int ONE_HOUR = 3600 * 1000;

    public DosService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    public final void loadTaskList(boolean task, boolean unavailability) {
        // Parameters
        Parameter p = DatabaseProvider.getParameter(getContext());
        // The user token is set on the planning before it is sent, so the listener receives it
        // with the token already attached.
        Planning planning = DatabaseProvider.getPlanning(getContext());
        planning.setUserToken(APIHelper.getUserToken(getContext()));

        // Load selected resources
        List<Resource> resources = DatabaseProvider.getSession(getContext()).getResourceDao().queryBuilder()
                .where(ResourceDao.Properties.Selected.eq(true))
                .orderAsc(ResourceDao.Properties.Order)
                .list();
        // When no resource is selected the error callback fires and no dos are loaded.
        if (resources == null || resources.isEmpty()) {
            ((DosLoadTaskListServiceListener) serviceListener).onDosLoadTaskListError();
        } else {
            // Load dos & order by date
            ArrayList<Do> doObjects = ModelHelper.DoHelper.findAndOrderByDate(getContext(), resources, task, unavailability);
            // All states are sent, whether or not any loaded do uses them.
            ArrayList<State> states = new ArrayList<>(DatabaseProvider.getSession(getContext()).getStateDao().loadAll());

            // Send response
            ((DosLoadTaskListServiceListener) serviceListener).onDosLoadTaskListSuccess(p, planning, new ArrayList<>(resources), states, doObjects);
        }
    }

    /**
     * Groups the dos between the two dates by resource key, stacks each group, and sends one list
     * per resource in the same order as the input resources. An empty resource list gives an empty
     * result.
     */
    public final void loadEvents(ArrayList<Resource> resources, long newMinDate, long newMaxDate, boolean task, boolean unavailability, Object... params) {
        // Chrono
        Chronograph chrono = new Chronograph();
        chrono.start();

        HashMap<Long, ArrayList<Do>> resourcesDos = new HashMap<>();
        ArrayList<Do> doObjects = ModelHelper.DoHelper.findFromDateAndToDate(getContext(), new Date(newMinDate), new Date(newMaxDate), task, unavailability);
        if (doObjects == null) {
            doObjects = new ArrayList<>();
        }

        // Init resources arrays
        for (Resource r : resources) {
            // Each input resource gets a list even if no do falls on it. Two resources sharing a
            // key share one list.
            if (!resourcesDos.containsKey(r.getKey())) {
                resourcesDos.put(r.getKey(), new ArrayList<Do>());
            }
        }

        // Assign dos to resources
        for (Do d : doObjects) {
            // A do with several resources is added to each of their lists. Resources outside the
            // input list are ignored.
            for (DoResource doResource : d.getDoResources()) {
                if (resourcesDos.containsKey(doResource.getResource().getKey())) {
                    resourcesDos.get(doResource.getResource().getKey()).add(d);
                }
            }
        }

        // Set stacks for each resource
        ArrayList<ArrayList<Do>> stackedResourcesDos = new ArrayList<>();
        for (Resource r : resources) {
            ArrayList<Do> resourceDos = resourcesDos.get(r.getKey());

            // Index i of the result matches resources.get(i).
            stackedResourcesDos.add(DosStack.setStack(resourceDos));
        }

        // Send response
        ((DosLoadEventsServiceListener) serviceListener).onDosLoadEventsSuccess(stackedResourcesDos, params);

        // Stop chrono
        chrono.end();
        // The time is logged after the callback returns, so it includes the listener's own work.
        Timber.d("DosService: %d", chrono.getTime());
    }

    /**
     * An unknown key goes to the error callback.
     */
    public final void loadTask(long key) {
        // Parameters
        Parameter p = DatabaseProvider.getParameter(getContext());

        Do d = DatabaseProvider.getSession(getContext()).getDoDao().load(key);
        if (d == null) {
            ((DosLoadEventServiceListener) serviceListener).onDosLoadEventError();
        } else {
            ((DosLoadEventServiceListener) serviceListener).onDosLoadEventSuccess(p, d);
        }
    }

    /**
     * Builds an unsaved task that is not inserted into the database; -1 for date means now and -1
     * for key means no resource. Example: date 1,000,000 gives beginning 1,000,000 and end
     * 4,600,000.
     */
    public void loadNewTask(long date, long key) {
        // Parameters
        Parameter p = DatabaseProvider.getParameter(getContext());

        // Load dataFields
        ArrayList<DataField> datafields = ModelHelper.DataFieldHelper.findForDos(getContext());
        Log.d("NEWTASK", "datafields: " + datafields.size());
        Do d = new Do();
        // The session is attached so the new do's relations and data fields can be resolved before
        // it is saved.
        d.__setDaoSession(DatabaseProvider.getSession(getContext()));
        // An id and key of -1 mark the object as not yet stored.
        d.setId(-1L);
        d.setKey(-1L);

        // Beginning date
        if (date == -1) {
            Date now = new Date();
            date = now.getTime();
        }
        d.setBeginning(new Date(date));
        d.setEnd(new Date(date + ONE_HOUR));
        d.setUnavailability(false);

        // Resource
        if (key != -1) {
            Resource r = DatabaseProvider.getSession(getContext()).getResourceDao().load(key);
            // An unknown resource key leaves the task without a resource instead of failing.
            if (r != null) {
                DoResource dr = new DoResource();
                dr.setDoObject(d);
                dr.setResource(r);
                d.addDoResource(dr);
            }
        }

        //DataField
        for (DataField datafield : datafields) {
            // Each data field for dos is added with its default value.
            d.addDataField(datafield, datafield.getDefault());
        }

        // Send response
        ((DosLoadEventServiceListener) serviceListener).onDosLoadEventSuccess(p, d);
    }

    /**
     * Like loadNewTask but flagged as an unavailability, with no resource and no data fields; -1
     * for date still means now.
     */
    public void loadNewUnavailability(long date) {
        // Parameters
        Parameter p = DatabaseProvider.getParameter(getContext());

        Do d = new Do();
        d.__setDaoSession(DatabaseProvider.getSession(getContext()));
        d.setId(-1L);
        d.setKey(-1L);

        // Beginning date
        if (date == -1) {
            Date now = new Date();
            date = now.getTime();
        }
        d.setBeginning(new Date(date));
        d.setEnd(new Date(date + ONE_HOUR));
        d.setUnavailability(true);

        // Send response
        ((DosLoadEventServiceListener) serviceListener).onDosLoadEventSuccess(p, d);
    }
}
