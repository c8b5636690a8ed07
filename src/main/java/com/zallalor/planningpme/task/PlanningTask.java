/*
 * Synchronizes planning data by first pushing each locally changed Do record to the server, one at
 * a time, and then pulling the full planning. execute loads every Do whose flag differs from
 * DO_SYNCHRONIZED into the shared list doses. pushLocalChanges always works on the head of that
 * list and, on success, removes it and calls itself again, so requests run strictly in sequence.
 * Once the list is empty, pullRemoteChanges fetches the planning through the PlanningService
 * singleton and ends with onPlanningRefreshed or onPlanningError. A push error stops the chain at
 * once, leaving the rest of the queue unsent and skipping the pull.
 */
package com.zallalor.planningpme.task;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.handler.DoHandler;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.service.DoCreateService;
import com.zallalor.planningpme.api.service.DoUpdateService;
import com.zallalor.planningpme.api.service.PlanningService;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.interfaces.PlanningTaskListener;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Planning;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanningTask {
    private Context context;

    /**
     * Queue of unsynchronized records shared with the push callbacks; its head is the record
     * currently being sent.
     */
    private List<Do> doses;

    private PlanningTaskListener planningTaskListener;

    public PlanningTask(Context context, PlanningTaskListener planningTaskListener) {
        this.context = context;
        this.planningTaskListener = planningTaskListener;
    }

    /**
     * Starts a sync run. The query result replaces any earlier queue, and an empty result goes
     * straight to the pull.
     */
    public void execute() {
        doses = DatabaseProvider.getSession(context).getDoDao().queryBuilder().where(DoDao.Properties.Flag.notEq(ModelConstants.DO_SYNCHRONIZED)).list();
        if (doses == null || doses.isEmpty()) {
            pullRemoteChanges();
        } else {
            for (int i = 0; i < doses.size(); i++)
            {
                Do dos = doses.get(i);

                doses.set(i, dos);
            }
            pushLocalChanges();
        }
    }

    /**
     * Precondition: doses is not empty. Example: for a queue of A (local, no key) and B (to
     * delete), A goes through DoCreateService. Only after A is saved and removed is B's delete
     * sent, and once the list is empty the planning is pulled.
     */
    private void pushLocalChanges() {
        // Final so the callbacks can still read this record's local id when the response arrives.
        final Do dos = doses.get(0);

        switch (dos.getFlag()) {
            case ModelConstants.DO_LOCAL:
                // Flag 1 goes through DoCreateService when the key is null and through
                // DoUpdateService when it is set.
                if (dos.getKey() == null) {
                    new DoCreateService(context, new SimpleObserver<Do>() { // Will try to push any dos changes
                        @Override
                        public void onDone(Do pObject) {
                            // The created object, with its server key, replaces the local record.
                            pObject.setId(dos.getId());
                            new DoHandler().saveDo(context, pObject);
                            // The head is removed only after the save, so the next recursive call
                            // picks up the following record.
                            doses.remove(0);

                            if (!doses.isEmpty()) {
                                pushLocalChanges();
                            } else {
                                pullRemoteChanges();
                            }
                        }

                        @Override
                        public void onError(Throwable pThrowable) {
                            planningTaskListener.onPlanningError();
                        }
                    }).fetch(dos);
                } else {
                    // As in the create branch, the returned object takes the local id before it is
                    // saved.
                    new DoUpdateService(context, new SimpleObserver<Do>() { // Will try to push any dos changes
                        @Override
                        public void onDone(Do pObject) {
                            pObject.setId(dos.getId());
                            new DoHandler().saveDo(context, pObject);
                            doses.remove(0);

                            if (!doses.isEmpty()) {
                                pushLocalChanges();
                            } else {
                                pullRemoteChanges();
                            }
                        }

                        @Override
                        public void onError(Throwable pThrowable) {
                            planningTaskListener.onPlanningError();
                        }
                    }).fetch(dos);
                }
                break;
            case ModelConstants.DO_TO_DELETE:
                // Deletion sends only the server key. On success the record leaves the queue
                // without any local save in this method.
                ServiceProvider.getInstance()
                        .getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                        .deleteDo(APIHelper.getUserToken(context), dos.getKey())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<String>() {
                            @Override
                            public void onDone(String pResult) {
                                // Only the exact string "true" advances the queue. Any other
                                // result ends the run as an error.
                                if ("true".equals(pResult)) {
                                    doses.remove(0);

                                    if (!doses.isEmpty()) {
                                        pushLocalChanges();
                                    } else {
                                        pullRemoteChanges();
                                    }
                                } else {
                                    planningTaskListener.onPlanningError();
                                }
                            }

                            @Override
                            public void onError(Throwable pThrowable) {
                                planningTaskListener.onPlanningError();
                            }
                        });
                break;
        }
    }

    /**
     * Reads the stored planning, attaches the current user token and fetches it. The service
     * singleton is created only when absent and destroyed after either result.
     */
    private void pullRemoteChanges() {
        Planning planning = DatabaseProvider.getPlanning(context);
        planning.setUserToken(APIHelper.getUserToken(context));

        if (PlanningService.getInstance() == null) {
            PlanningService.initInstance(context);
        }

        PlanningService.getInstance()
            .fetch(planning, new SimpleObserver<Planning>() {
                        @Override
                        public void onDone(Planning pObject) {
                            // The listener is notified before the service instance is released.
                            planningTaskListener.onPlanningRefreshed();

                            PlanningService.destroyInstance();
                        }

                        @Override
                        public void onError(Throwable pThrowable) {
                            planningTaskListener.onPlanningError();

                            PlanningService.destroyInstance();
                        }
                    });
    }
}
