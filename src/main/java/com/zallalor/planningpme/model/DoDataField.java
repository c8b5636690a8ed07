/*
 * Links one Do entry to one DataField definition, with a string Value, persisted through a
 * greenDAO session. doObjectId points at Do.id, while Key serves as the foreign key to DataField.
 * Each to-one getter loads its target on demand and caches it against the key it was loaded for.
 * Lazy loading and delete/update/refresh need a session attached through __setDaoSession,
 * otherwise they throw DaoException.
 */
package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.DoDataFieldDao;

import de.greenrobot.dao.DaoException;

public class DoDataField implements java.io.Serializable {

    private Long id;
    /**
     * Holds the DataField's key; setDataField overwrites it and getDataField loads by it, so
     * setKey changes which DataField is returned next.
     */
    private Long Key;
    private String Value;
    /**
     * Matches Do.getId(), the value Do.getDoDataFields queries by.
     */
    private Long doObjectId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DoDataFieldDao myDao;

    private Do DoObject;
    private Long DoObject__resolvedKey;

    private DataField DataField;
    private Long DataField__resolvedKey;

    public DoDataField() {
    }

    public DoDataField(Long id) {
        this.id = id;
    }

    public DoDataField(Long id, Long Key, String Value, Long doObjectId) {
        this.id = id;
        this.Key = Key;
        this.Value = Value;
        this.doObjectId = doObjectId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDoDataFieldDao() : null;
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

    public Long getDoObjectId() {
        return doObjectId;
    }

    public void setDoObjectId(Long doObjectId) {
        this.doObjectId = doObjectId;
    }

    /** To-one relationship, resolved on first access. */
    public Do getDoObject() {
        Long __key = this.doObjectId;
        // Reloads when nothing is resolved yet or the id changed; e.g. cached for 3, then
        // setDoObjectId(4): 3 differs from 4, so load(4) runs. A null doObjectId repeats the load
        // on every call.
        if (DoObject__resolvedKey == null || !DoObject__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDao targetDao = daoSession.getDoDao();
            Do DoObjectNew = targetDao.load(__key);
            // Only the load runs outside the lock; cache and resolved key are assigned together.
            synchronized (this) {
                DoObject = DoObjectNew;
            	DoObject__resolvedKey = __key;
            }
        }
        return DoObject;
    }

    public void setDoObject(Do DoObject) {
        synchronized (this) {
            this.DoObject = DoObject;
            // Uses the Do's id, not its Key; a Do without an id yet leaves doObjectId null.
            doObjectId = DoObject == null ? null : DoObject.getId();
            DoObject__resolvedKey = doObjectId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DataField getDataField() {
        Long __key = this.Key;
        // Same reload rule as getDoObject, keyed on Key.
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
            // setDataField(null) clears Key as well as the cached object.
            Key = DataField == null ? null : DataField.getKey();
            DataField__resolvedKey = Key;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws when no session was attached or it was detached with null.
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
