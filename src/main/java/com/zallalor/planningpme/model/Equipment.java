package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.CustomerDao;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.EquipmentDao;
import com.zallalor.planningpme.dao.EquipmentDataFieldDao;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Equipment owned by a customer, with lazily loaded Do and data-field lists.
 */
public class Equipment implements Serializable {

    private Long Key;
    private Long customerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EquipmentDao myDao;

    private Customer Customer;
    private Long Customer__resolvedKey;

    private List<Do> DoObjects;

    /**
     * Unlike the lazy lists, this starts empty rather than null. Only addDataField fills it.
     */
    private List<ObjectDataField> DataFields = new ArrayList<ObjectDataField>();
    private List<EquipmentDataField> EquipmentDataFields;

    public Equipment() {
    }

    public Equipment(Long Key) {
        this.Key = Key;
    }

    public Equipment(Long Key, Long customerId) {
        this.Key = Key;
        this.customerId = customerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEquipmentDao() : null;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        Long __key = this.customerId;
        // The cached customer is valid only while its resolved key equals customerId. A null id
        // queries on every call.
        if (Customer__resolvedKey == null || !Customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer CustomerNew = targetDao.load(__key);
            synchronized (this) {
                Customer = CustomerNew;
            	Customer__resolvedKey = __key;
            }
        }
        return Customer;
    }

    public void setCustomer(Customer Customer) {
        synchronized (this) {
            this.Customer = Customer;
            customerId = Customer == null ? null : Customer.getKey();
            Customer__resolvedKey = customerId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Do> getDoObjects() {
        if (DoObjects == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDao targetDao = daoSession.getDoDao();
            // Loaded outside the lock, so concurrent first calls may each run the query.
            List<Do> DoObjectsNew = targetDao._queryEquipment_DoObjects(Key);
            synchronized (this) {
                // Keeps the first list stored, so all callers share one instance even if several
                // queries ran.
                if (DoObjects == null) {
                    DoObjects = DoObjectsNew;
                }
            }
        }
        return DoObjects;
    }    

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoObjects() {
        // The next getDoObjects queries again. Lists handed out earlier are not changed.
        DoObjects = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentDataField> getEquipmentDataFields() {
        if (EquipmentDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDataFieldDao targetDao = daoSession.getEquipmentDataFieldDao();
            List<EquipmentDataField> EquipmentDataFieldsNew = targetDao._queryEquipment_EquipmentDataFields(Key);
            synchronized (this) {
                if (EquipmentDataFields == null) {
                    EquipmentDataFields = EquipmentDataFieldsNew;
                }
            }
        }
        return EquipmentDataFields;
    }    

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentDataFields() {
        EquipmentDataFields = null;
    }

    /** Deletes this entity from the db, entities having this one as target, will keep their relations and are also refreshed. */
    public void delete() {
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

    public void addDataField(com.zallalor.planningpme.model.DataField dataField, String value)
    {
        // Once created here, the list counts as resolved. getEquipmentDataFields then returns it
        // without querying, until resetEquipmentDataFields is called.
        if (EquipmentDataFields==null)
            EquipmentDataFields = new ArrayList<EquipmentDataField>();
        if (DataFields==null)
            DataFields = new ArrayList<ObjectDataField>();

        // Pairs the field name with its value in memory only.
        ObjectDataField response = new ObjectDataField();
        response.Key = dataField.getField();
        response.Value = value;
        DataFields.add(response);

        //Also create equipment Data field

        EquipmentDataField equipmentDataField = new EquipmentDataField();
        // The link entity is only added to the list. Nothing in this method stores it in the
        // database.
        equipmentDataField.setDataField(dataField);
        equipmentDataField.setEquipment(this);
        EquipmentDataFields.add(equipmentDataField);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ObjectDataField> getDataFields() {
        return DataFields;
    }
}
