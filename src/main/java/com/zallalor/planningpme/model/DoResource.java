/*
 * Links one Do row to one Resource row through their two ids. Once __setDaoSession attaches a
 * session, getDoObject and getResource load their targets lazily through that session's DAOs, and
 * each result is cached together with the key it was loaded for. delete, update and refresh pass
 * this entity to its own DoResourceDao. Changing an id through a plain setter keeps the old cached
 * object, and the next getter reloads it because the keys no longer match.
 */
package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.DoResourceDao;
import com.zallalor.planningpme.dao.ResourceDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class DoResource implements Serializable {

    private Long doObjectId;
    private Long resourceId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient DoResourceDao myDao;

    private Do DoObject;
    /**
     * Holds the key that DoObject was last loaded or set for. It stays null until the first
     * resolution, and each getDoObject call compares it with doObjectId to decide whether to
     * reload.
     */
    private Long DoObject__resolvedKey;

    private Resource Resource;
    private Long Resource__resolvedKey;

    public DoResource() {
    }

    public DoResource(Long doObjectId, Long resourceId) {
        this.doObjectId = doObjectId;
        this.resourceId = resourceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDoResourceDao() : null;
    }

    public Long getDoObjectId() {
        return doObjectId;
    }

    public void setDoObjectId(Long doObjectId) {
        this.doObjectId = doObjectId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    /** To-one relationship, resolved on first access. */
    public Do getDoObject() {
        Long __key = this.doObjectId;
        // Reloads when nothing has been resolved yet or the id has changed since. For example, if
        // the object was resolved for 5 and then setDoObjectId(7) is called, the next call loads
        // row 7.
        if (DoObject__resolvedKey == null || !DoObject__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDao targetDao = daoSession.getDoDao();
            Do DoObjectNew = targetDao.load(__key);
            // The query runs outside the lock, and only the object and its key are swapped
            // together under it.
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
            // Copies the target's id into doObjectId and marks it as resolved, so the next
            // getDoObject returns this object without a query; passing null clears both.
            doObjectId = DoObject == null ? null : DoObject.getId();
            DoObject__resolvedKey = doObjectId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Resource getResource() {
        Long __key = this.resourceId;
        if (Resource__resolvedKey == null || !Resource__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ResourceDao targetDao = daoSession.getResourceDao();
            Resource ResourceNew = targetDao.load(__key);
            synchronized (this) {
                Resource = ResourceNew;
            	Resource__resolvedKey = __key;
            }
        }
        return Resource;
    }

    public void setResource(Resource Resource) {
        synchronized (this) {
            this.Resource = Resource;
            resourceId = Resource == null ? null : Resource.getKey();
            Resource__resolvedKey = resourceId;
        }
    }

    /** Deletes this entity from the db, entities having this one as target, will keep their relations and are also refreshed. */
    public void delete() {
        // Persistence calls need the DAO set by __setDaoSession. After deserialization the
        // transient fields are null, so this throws until a session is attached again.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entities having this as the target will also be refreshed. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entities having this as the target will also be refreshed. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
