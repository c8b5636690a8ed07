/*
 * Logs in again with the stored credentials, downloads a planning from the customer server, and
 * writes it into the local SQLite database inside one transaction. fetch starts the login. Its
 * success callback stores the new user token and calls loadPlanning, whose success path calls
 * onComplete. A failure at any of these steps goes to the caller's observer, when there is one. A
 * single Performance record, loaded when the instance is built, is shared across calls:
 * loadPlanning sets its download time and onComplete sets its save time, then writes it.
 * initInstance must run before getInstance returns anything but null.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.handler.DoHandler;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.dao.CustomerDataFieldDao;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.EquipmentDataFieldDao;
import com.zallalor.planningpme.dao.ProjectDataFieldDao;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.model.EquipmentDataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.ProjectDataField;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.model.Task;
import com.zallalor.planningpme.model.Unavailability;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanningService {

    /**
     * Shared instance. It is null until initInstance runs and again after destroyInstance, so
     * callers of getInstance must handle null.
     */
    private static PlanningService instance;
    private Context context;
    /**
     * Timing record shared by every fetch. loadPlanning sets the download seconds and onComplete
     * sets the save seconds; the record is written only when a save reaches its end.
     */
    private Performance performance;
    public static PlanningService getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance, so each call builds a new service and reloads the stored
     * Performance.
     */
    public static PlanningService initInstance(Context context) {
        instance = new PlanningService(context);
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    private PlanningService(Context context) {
        this.context = context;
        performance = DatabaseProvider.getPerformance(context);
        // With no stored record yet, an empty one is used so the timing setters below never run on
        // null.
        if (performance == null) {
            performance = new Performance();
        }
    }

    /**
     * Authenticates again before every download by sending the stored login, password and terminal
     * id. The planning is requested only if that login succeeds. The same planning object is later
     * handed to onComplete as the previous state.
     */
    public void fetch(final Planning planning, final SimpleObserver<Planning> observer) {
        final LoginUserRequest request = new LoginUserRequest();
        request.Login = APIHelper.getUserLogin(context);
        request.Password = APIHelper.getUserPassword(context);
        request.Terminal = APIHelper.getTerminalId(context);
        new LoginUserService(context, new SimpleObserver<LoginUserResponse>() {
            @Override
            public void onDone(LoginUserResponse response) {
                // The credentials, fresh token and profile are stored before the planning request
                // is issued, so the request runs after the user data has been updated.
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);
                loadPlanning(planning, observer);
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void loadPlanning(final Planning planning, final SimpleObserver<Planning> observer) {
        // Taken before the request is built, so the download time also covers building and
        // subscribing to the request.
        final long startTime = System.nanoTime();
        // The request runs on a new thread, but the callbacks run on the Android main thread, so
        // onComplete and all its database writes run there too.
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context)).getPlanning(planning)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Planning>() {
                    @Override
                    public void onDone(Planning response) {
                        long elapsedTime = System.nanoTime() - startTime;
                        // The conversion truncates. For example, 2,900,000,000 ns becomes 2 s, and
                        // any download under one second is recorded as 0.
                        elapsedTime = TimeUnit.SECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
                        performance.setDownload((int) elapsedTime);
                        onComplete(response, planning, observer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (observer != null) {
                            observer.onError(e);
                        }
                    }
                });
    }

    // Stores the downloaded planning in a single transaction; errors go to the observer.
    private void onComplete(final Planning planning,
                            final Planning oldPlanning,
                            final SimpleObserver<Planning> observer) {
        // With a null context nothing is stored and the observer is never called.
        if (context != null) {
            final long startTime = System.nanoTime();
            final SQLiteDatabase db = DatabaseProvider.getSession(context).getDatabase();
            // setTransactionSuccessful is reached only at the end of the try block. An exception
            // before it makes endTransaction roll back every write below.
            db.beginTransaction();
            try {
                // Deletions reported by the server are removed by key before anything is inserted.
                if (planning.getDosDeleted() != null) {
                    for (Long id : planning.getDosDeleted()) {
                        DatabaseProvider.getSession(context).getDoDao().queryBuilder().where(DoDao.Properties.Key.eq(id))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
                final Parameter localParameter = DatabaseProvider.getParameter(context);
                // First sync: the server's parameter gets id 1 and fixed display defaults. For
                // example, day size 12 with precision 15, week 12 with 6, and month 12 with 12.
                if (localParameter == null) {
                    Parameter parameter = planning.getParameter();
                    parameter.setId(1L);
                    parameter.setDaySize(12);
                    parameter.setDayPrecision(15);
                    parameter.setWeekSize(12);
                    parameter.setWeekPrecision(6);
                    parameter.setMonthSize(12);
                    parameter.setMonthPrecision(12);
                    parameter.setListSize(12);
                    parameter.setListSeparation(1);
                    parameter.setResourceSize(1);
                    parameter.setInternalEquipment(true);
                    DatabaseProvider.getSession(context).getParameterDao().insert(parameter);
                } else if (planning.getParameter() != null) {
                    planning.getParameter().setId(1L);
                    planning.getParameter().setDaySize(localParameter.getDaySize());
                    planning.getParameter().setDayPrecision(localParameter.getDayPrecision());
                    planning.getParameter().setWeekSize(localParameter.getWeekSize());
                    planning.getParameter().setWeekPrecision(localParameter.getWeekPrecision());
                    planning.getParameter().setMonthSize(localParameter.getMonthSize());
                    planning.getParameter().setMonthPrecision(localParameter.getMonthPrecision());
                    planning.getParameter().setListSize(localParameter.getListSize());
                    planning.getParameter().setListSeparation(localParameter.getListSeparation());
                    planning.getParameter().setResourceSize(localParameter.getResourceSize());
                    planning.getParameter().setInternalEquipment(true);
                    DatabaseProvider.getSession(context).getParameterDao().deleteAll();
                    DatabaseProvider.getSession(context).getParameterDao().insert(planning.getParameter());
                }
                // Data fields are stored before projects, customers and equipment, because their
                // data-field lookups below query this table by Field.
                if (planning.getDataFields() != null) {
                    for (final DataField dataField : planning.getDataFields()) {
                        DatabaseProvider.getSession(context).getDataFieldDao().insertOrReplace(dataField);
                    }
                }
                if (planning.getStates() != null) {
                    for (final State state : planning.getStates()) {
                        DatabaseProvider.getSession(context).getStateDao().insertOrReplace(state);
                    }
                }
                if (planning.getTasks() != null && planning.getTasks() != null) {
                    for (final Task task : planning.getTasks()) {
                        DatabaseProvider.getSession(context).getTaskDao().insertOrReplace(task);
                    }
                }
                if (planning.getUnavailabilities() != null) {
                    for (final Unavailability unavailability : planning.getUnavailabilities()) {
                        DatabaseProvider.getSession(context).getUnavailabilityDao().insertOrReplace(unavailability);
                    }
                }
                if (planning.getResources() != null) {
                    for (final Resource resource : planning.getResources()) {
                        // A resource already known locally keeps the user's selection flag. A new
                        // resource starts selected.
                        final Resource oldResource = DatabaseProvider.getSession(context).getResourceDao().load(resource.getKey());
                        if (oldResource != null) {
                            resource.setSelected(oldResource.getSelected());
                        } else {
                            resource.setSelected(true);
                        }
                        DatabaseProvider.getSession(context).getResourceDao().insertOrReplace(resource);
                    }
                }
                if (planning.getProjects() != null) {
                    for (final Project project : planning.getProjects()) {
                        DatabaseProvider.getSession(context).getProjectDao().insertOrReplace(project);
                        // The project's data-field rows are deleted before the incoming ones are
                        // inserted, so fields the server no longer sends do not remain.
                        DatabaseProvider.getSession(context).getProjectDataFieldDao().queryBuilder()
                                .where(ProjectDataFieldDao.Properties.ProjectId.eq(project.getKey())).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        if (project.getDataFields() != null) {
                            for (final ObjectDataField objectDataField : project.getDataFields()) {
                                // Fields whose destination is one of the Do data fields are
                                // excluded from the match. If more than one row still matches,
                                // unique() throws and the whole save is rolled back.
                                final DataField dataField = DatabaseProvider.getSession(context).getDataFieldDao().queryBuilder()
                                        .where(DataFieldDao.Properties.Field.eq(objectDataField.Key))
                                        .where(DataFieldDao.Properties.Destination.notIn(Arrays.asList(ModelHelper.DataFieldHelper.DOS_DATAFIELDS)))
                                        .unique();
                                // Incoming values whose key matches no stored data field are
                                // dropped without notice.
                                if (dataField != null) {
                                    final ProjectDataField projectDataField = new ProjectDataField();
                                    // The link row takes the data field's key, not a key of the
                                    // project.
                                    projectDataField.setKey(dataField.getKey());
                                    projectDataField.setValue(objectDataField.Value);
                                    projectDataField.setProject(project);
                                    projectDataField.setDataField(dataField);
                                    DatabaseProvider.getSession(context).getProjectDataFieldDao().insert(projectDataField);
                                }
                            }
                        }
                    }
                }
                if (planning.getCustomers() != null) {
                    for (final Customer customer : planning.getCustomers()) {
                        DatabaseProvider.getSession(context).getCustomerDao().insertOrReplace(customer);
                        DatabaseProvider.getSession(context).getCustomerDataFieldDao().queryBuilder()
                                .where(CustomerDataFieldDao.Properties.CustomerId.eq(customer.getKey())).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        if (customer.getDataFields() != null) {
                            for (final ObjectDataField objectDataField : customer.getDataFields()) {
                                // Unlike the project lookup, this one has no destination filter,
                                // so any data field with a matching Field is accepted.
                                final DataField dataField = DatabaseProvider.getSession(context).getDataFieldDao()
                                        .queryBuilder().where(DataFieldDao.Properties.Field.eq(objectDataField.Key)).unique();
                                if (dataField != null) {
                                    final CustomerDataField customerDataField = new CustomerDataField();
                                    customerDataField.setKey(dataField.getKey());
                                    customerDataField.setValue(objectDataField.Value);
                                    customerDataField.setCustomer(customer);
                                    customerDataField.setDataField(dataField);
                                    DatabaseProvider.getSession(context).getCustomerDataFieldDao().insert(customerDataField);
                                }
                            }
                        }
                        if (customer.getEquipments() != null) {
                            for (final Equipment equipment : customer.getEquipments()) {
                                // Each equipment is linked to the customer it arrived under before
                                // it is stored.
                                equipment.setCustomer(customer);
                                DatabaseProvider.getSession(context).getEquipmentDao().insertOrReplace(equipment);
                                // As with projects and customers, the old data-field rows are
                                // cleared first so only the incoming values remain.
                                DatabaseProvider.getSession(context).getEquipmentDataFieldDao().queryBuilder()
                                        .where(EquipmentDataFieldDao.Properties.EquipmentId.eq(equipment.getKey())).buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                if (equipment.getDataFields() != null) {
                                    for (final ObjectDataField objectDataField : equipment.getDataFields()) {
                                        final DataField dataField = DatabaseProvider.getSession(context).getDataFieldDao()
                                                .queryBuilder()
                                                .where(DataFieldDao.Properties.Field.eq(objectDataField.Key)).unique();
                                        if (dataField != null) {
                                            final EquipmentDataField equipmentDataField = new EquipmentDataField();
                                            equipmentDataField.setKey(dataField.getKey());
                                            equipmentDataField.setValue(objectDataField.Value);
                                            equipmentDataField.setEquipment(equipment);
                                            equipmentDataField.setDataField(dataField);
                                            DatabaseProvider.getSession(context).getEquipmentDataFieldDao()
                                                    .insert(equipmentDataField);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // In the first pass, every incoming Do is deleted by key. In the second pass, each
                // one is saved through DoHandler, so every listed Do is written fresh.
                if (planning.getDos() != null) {
                    for (final Do doObject : planning.getDos()) {
                        DatabaseProvider.getSession(context).getDoDao().queryBuilder().where(DoDao.Properties.Key.eq(doObject.getKey())).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                    for (final Do doObject : planning.getDos()) {
                        new DoHandler().saveDo(context, doObject);
                    }
                }
                // The request planning is passed to the downloaded one before the downloaded one
                // is stored.
                planning.updateSinceResponse(oldPlanning);
                DatabaseProvider.getSession(context).getPlanningDao().insertOrReplace(planning);
                // The transaction is marked successful before the Performance row is written, so
                // that write is committed together with the planning.
                db.setTransactionSuccessful();

                long elapsedTime = System.nanoTime() - startTime;
                elapsedTime = TimeUnit.SECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
                // The save time covers everything from the first deletion up to here.
                performance.setSave((int) elapsedTime);
                DatabaseProvider.getSession(context).getPerformanceDao().insertOrReplace(performance);
                Log.d("TEST", String.format(Locale.getDefault(), "Downloaded in %d s", performance.getDownload()));
                Log.d("TEST", String.format(Locale.getDefault(), "Saved in %d s", performance.getSave()));
                // The observer receives the downloaded planning, not the one passed to fetch.
                if (observer != null) {
                    observer.onDone(planning);
                }
            } catch (Exception e) {
                // The save is rolled back and the observer is told.
                e.printStackTrace();
                if (observer != null) {
                    observer.onError(e);
                }
            } finally {
                // Always runs. It commits if the transaction was marked successful and otherwise
                // rolls back.
                db.endTransaction();
            }
        }
    }
}
