package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.ProjectDao;
import com.zallalor.planningpme.dao.ProjectDataFieldDao;

import de.greenrobot.dao.DaoException;

/**
 * id is this row's key. Key is the foreign key to a DataField, and projectId holds the owning
 * Project's Key. Several owners share one field Key, so id, not Key, is the primary key.
 */
public class ProjectDataField implements java.io.Serializable {

    private Long id;
    private Long Key;
    private String Value;
    private Long projectId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectDataFieldDao myDao;

    private Project Project;
    private Long Project__resolvedKey;

    private DataField DataField;
    private Long DataField__resolvedKey;

    public ProjectDataField() {
    }

    public ProjectDataField(Long id) {
        this.id = id;
    }

    public ProjectDataField(Long id, Long Key, String Value, Long projectId) {
        this.id = id;
        this.Key = Key;
        this.Value = Value;
        this.projectId = projectId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: active operations and unresolved relation getters then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getProjectDataFieldDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        Long __key = this.projectId;
        // Reloads when nothing is cached or projectId changed since the last load. A null
        // projectId sends every call back to the DAO.
        if (Project__resolvedKey == null || !Project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
            Project ProjectNew = targetDao.load(__key);
            synchronized (this) {
                Project = ProjectNew;
            	Project__resolvedKey = __key;
            }
        }
        return Project;
    }

    public void setProject(Project Project) {
        synchronized (this) {
            this.Project = Project;
            projectId = Project == null ? null : Project.getKey();
            Project__resolvedKey = projectId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DataField getDataField() {
        // The DataField is looked up by Key, so setKey alone changes which DataField the next call
        // returns.
        Long __key = this.Key;
        if (DataField__resolvedKey == null || !DataField__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DataFieldDao targetDao = daoSession.getDataFieldDao();
            DataField DataFieldNew = targetDao.load(__key);
            synchronized (this) {
                DataField = DataFieldNew;
            	DataField__resolvedKey = __key;
            }
        }
        return DataField;
    }

    public void setDataField(DataField DataField) {
        synchronized (this) {
            this.DataField = DataField;
            // Overwrites Key with the DataField's Key and leaves Value unchanged. Passing null
            // clears Key.
            Key = DataField == null ? null : DataField.getKey();
            DataField__resolvedKey = Key;
        }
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

}
