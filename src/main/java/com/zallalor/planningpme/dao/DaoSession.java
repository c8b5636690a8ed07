/*
 * Builds one DAO per entity table from a shared map of DaoConfig templates and ties them all to a
 * single database session. For each entity the constructor copies the template config, gives the
 * copy its own identity scope, and builds the DAO with this session. It then registers the DAO
 * under its entity class so that generic session calls taking an entity or its class reach the
 * right DAO. The configs are kept as fields so clear() can empty every identity scope at once. The
 * getters hand out the same DAO instances for the whole life of the session.
 */
package com.zallalor.planningpme.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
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

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO; each holds the identity scope that caches entities
     * loaded through its DAO, which is why clear() needs these fields after construction.
     */
    private final DaoConfig dataFieldDaoConfig;
    private final DaoConfig doDaoConfig;
    private final DaoConfig doDataFieldDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig customerDataFieldDaoConfig;
    private final DaoConfig equipmentDaoConfig;
    private final DaoConfig equipmentDataFieldDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig projectDataFieldDaoConfig;
    private final DaoConfig resourceDaoConfig;
    private final DaoConfig doResourceDaoConfig;
    private final DaoConfig stateDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig unavailabilityDaoConfig;
    private final DaoConfig performanceDaoConfig;
    private final DaoConfig parameterDaoConfig;
    private final DaoConfig planningDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and never replaced, so every caller of a
     * getter shares the same instance and its cache.
     */
    private final DataFieldDao dataFieldDao;
    private final DoDao doDao;
    private final DoDataFieldDao doDataFieldDao;
    private final CustomerDao customerDao;
    private final CustomerDataFieldDao customerDataFieldDao;
    private final EquipmentDao equipmentDao;
    private final EquipmentDataFieldDao equipmentDataFieldDao;
    private final ProjectDao projectDao;
    private final ProjectDataFieldDao projectDataFieldDao;
    private final ResourceDao resourceDao;
    private final DoResourceDao doResourceDao;
    private final StateDao stateDao;
    private final TaskDao taskDao;
    private final UnavailabilityDao unavailabilityDao;
    private final PerformanceDao performanceDao;
    private final ParameterDao parameterDao;
    private final PlanningDao planningDao;

    /**
     * daoConfigMap must hold an entry for each of the 17 DAO classes below; a missing entry makes
     * get return null and the following clone call throws. The type argument decides what kind of
     * identity scope every DAO in this session gets.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database that all DAOs created below read from and write to.
        super(db);

        // Cloning before initIdentityScope leaves the shared template in the map untouched, so two
        // sessions built from the same map never share an entity cache.
        dataFieldDaoConfig = daoConfigMap.get(DataFieldDao.class).clone();
        dataFieldDaoConfig.initIdentityScope(type);

        doDaoConfig = daoConfigMap.get(DoDao.class).clone();
        doDaoConfig.initIdentityScope(type);

        doDataFieldDaoConfig = daoConfigMap.get(DoDataFieldDao.class).clone();
        doDataFieldDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        customerDataFieldDaoConfig = daoConfigMap.get(CustomerDataFieldDao.class).clone();
        customerDataFieldDaoConfig.initIdentityScope(type);

        equipmentDaoConfig = daoConfigMap.get(EquipmentDao.class).clone();
        equipmentDaoConfig.initIdentityScope(type);

        equipmentDataFieldDaoConfig = daoConfigMap.get(EquipmentDataFieldDao.class).clone();
        equipmentDataFieldDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        projectDataFieldDaoConfig = daoConfigMap.get(ProjectDataFieldDao.class).clone();
        projectDataFieldDaoConfig.initIdentityScope(type);

        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(type);

        doResourceDaoConfig = daoConfigMap.get(DoResourceDao.class).clone();
        doResourceDaoConfig.initIdentityScope(type);

        stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        stateDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        unavailabilityDaoConfig = daoConfigMap.get(UnavailabilityDao.class).clone();
        unavailabilityDaoConfig.initIdentityScope(type);

        performanceDaoConfig = daoConfigMap.get(PerformanceDao.class).clone();
        performanceDaoConfig.initIdentityScope(type);

        parameterDaoConfig = daoConfigMap.get(ParameterDao.class).clone();
        parameterDaoConfig.initIdentityScope(type);

        planningDaoConfig = daoConfigMap.get(PlanningDao.class).clone();
        planningDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready; passing this lets each DAO attach the
        // session to the entities it loads.
        dataFieldDao = new DataFieldDao(dataFieldDaoConfig, this);
        doDao = new DoDao(doDaoConfig, this);
        doDataFieldDao = new DoDataFieldDao(doDataFieldDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        customerDataFieldDao = new CustomerDataFieldDao(customerDataFieldDaoConfig, this);
        equipmentDao = new EquipmentDao(equipmentDaoConfig, this);
        equipmentDataFieldDao = new EquipmentDataFieldDao(equipmentDataFieldDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        projectDataFieldDao = new ProjectDataFieldDao(projectDataFieldDaoConfig, this);
        resourceDao = new ResourceDao(resourceDaoConfig, this);
        doResourceDao = new DoResourceDao(doResourceDaoConfig, this);
        stateDao = new StateDao(stateDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        unavailabilityDao = new UnavailabilityDao(unavailabilityDaoConfig, this);
        performanceDao = new PerformanceDao(performanceDaoConfig, this);
        parameterDao = new ParameterDao(parameterDaoConfig, this);
        planningDao = new PlanningDao(planningDaoConfig, this);

        // Maps each entity class to its DAO, so generic session methods such as insert(entity) or
        // load(Class, key) look up the DAO by the entity's class; an entity class left out here
        // could not be used through those methods.
        registerDao(DataField.class, dataFieldDao);
        registerDao(Do.class, doDao);
        registerDao(DoDataField.class, doDataFieldDao);
        registerDao(Customer.class, customerDao);
        registerDao(CustomerDataField.class, customerDataFieldDao);
        registerDao(Equipment.class, equipmentDao);
        registerDao(EquipmentDataField.class, equipmentDataFieldDao);
        registerDao(Project.class, projectDao);
        registerDao(ProjectDataField.class, projectDataFieldDao);
        registerDao(Resource.class, resourceDao);
        registerDao(DoResource.class, doResourceDao);
        registerDao(State.class, stateDao);
        registerDao(Task.class, taskDao);
        registerDao(Unavailability.class, unavailabilityDao);
        registerDao(Performance.class, performanceDao);
        registerDao(Parameter.class, parameterDao);
        registerDao(Planning.class, planningDao);
    }
    
    /**
     * Empties the entity cache of every DAO. Objects callers already hold stay as they are, but
     * the next load of the same key builds a fresh object from the database instead of returning
     * the cached one.
     */
    public void clear() {
        dataFieldDaoConfig.getIdentityScope().clear();
        doDaoConfig.getIdentityScope().clear();
        doDataFieldDaoConfig.getIdentityScope().clear();
        customerDaoConfig.getIdentityScope().clear();
        customerDataFieldDaoConfig.getIdentityScope().clear();
        equipmentDaoConfig.getIdentityScope().clear();
        equipmentDataFieldDaoConfig.getIdentityScope().clear();
        projectDaoConfig.getIdentityScope().clear();
        projectDataFieldDaoConfig.getIdentityScope().clear();
        resourceDaoConfig.getIdentityScope().clear();
        doResourceDaoConfig.getIdentityScope().clear();
        stateDaoConfig.getIdentityScope().clear();
        taskDaoConfig.getIdentityScope().clear();
        unavailabilityDaoConfig.getIdentityScope().clear();
        performanceDaoConfig.getIdentityScope().clear();
        parameterDaoConfig.getIdentityScope().clear();
        planningDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the single DataField DAO created in the constructor; the other getters below work
     * the same way for their entities.
     */
    public DataFieldDao getDataFieldDao() {
        return dataFieldDao;
    }

    public DoDao getDoDao() {
        return doDao;
    }

    public DoDataFieldDao getDoDataFieldDao() {
        return doDataFieldDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public CustomerDataFieldDao getCustomerDataFieldDao() {
        return customerDataFieldDao;
    }

    public EquipmentDao getEquipmentDao() {
        return equipmentDao;
    }

    public EquipmentDataFieldDao getEquipmentDataFieldDao() {
        return equipmentDataFieldDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ProjectDataFieldDao getProjectDataFieldDao() {
        return projectDataFieldDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

    public DoResourceDao getDoResourceDao() {
        return doResourceDao;
    }

    public StateDao getStateDao() {
        return stateDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public UnavailabilityDao getUnavailabilityDao() {
        return unavailabilityDao;
    }

    public PerformanceDao getPerformanceDao() {
        return performanceDao;
    }

    public ParameterDao getParameterDao() {
        return parameterDao;
    }

    public PlanningDao getPlanningDao() {
        return planningDao;
    }

}
