package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.ProjectDao;
import com.zallalor.planningpme.dao.ProjectDataFieldDao;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Persisted project entity. The session and DAO fields are transient, so a deserialized instance
 * is detached until __setDaoSession is called again.
 */
public class Project implements Serializable {

    /**
     * In-memory list of key/value fields, filled through addDataField. It is separate from the
     * ProjectDataFields relation loaded below.
     */
    private List<ObjectDataField> DataFields = new ArrayList<>();

    private Long Key;

    private String Label;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectDao myDao;

    private List<Do> DoObjects;

    private List<ProjectDataField> ProjectDataFields;

    public Project() {
    }

    public Project(Long Key) {
        this.Key = Key;
    }

    public Project(Long Key, String Label) {
        this.Key = Key;
        this.Label = Label;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, so delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getProjectDao() : null;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Do> getDoObjects() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored and the other is dropped. All callers then share that one list.
        if (DoObjects == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDao targetDao = daoSession.getDoDao();
            List<Do> DoObjectsNew = targetDao._queryProject_DoObjects(Key);
            synchronized (this) {
                if(DoObjects == null) {
                    DoObjects = DoObjectsNew;
                }
            }
        }
        return DoObjects;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoObjects() {
        DoObjects = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProjectDataField> getProjectDataFields() {
        // Same lazy, first-result-wins loading as getDoObjects.
        if (ProjectDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDataFieldDao targetDao = daoSession.getProjectDataFieldDao();
            List<ProjectDataField> ProjectDataFieldsNew = targetDao._queryProject_ProjectDataFields(Key);
            synchronized (this) {
                if(ProjectDataFields == null) {
                    ProjectDataFields = ProjectDataFieldsNew;
                }
            }
        }
        return ProjectDataFields;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProjectDataFields() {
        ProjectDataFields = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }



    public void addDataField(String field, String value) {
        // Recreates the list if it is null. No check is made for an existing key, so adding the
        // same field twice keeps both entries.
        if (DataFields == null)
            DataFields = new ArrayList<>();
        ObjectDataField response = new ObjectDataField();
        response.Key = field;
        response.Value = value;
        DataFields.add(response);
    }

    /**
     * Returns the live list, so caller changes alter this project.
     */
    public List<ObjectDataField> getDataFields() {
        return DataFields;
    }
}
