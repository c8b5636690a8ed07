package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.CustomerDao;
import com.zallalor.planningpme.dao.CustomerDataFieldDao;

import de.greenrobot.dao.DaoException;

/**
 * id is this row's key. Key is the foreign key to a DataField, and customerId holds the owning
 * Customer's Key. Several owners share one field Key, so id, not Key, is the primary key.
 */
public class CustomerDataField implements java.io.Serializable {

    private Long id;
    private Long Key;
    private String Value;
    private Long customerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerDataFieldDao myDao;

    private Customer Customer;
    private Long Customer__resolvedKey;

    private DataField DataField;
    private Long DataField__resolvedKey;

    public CustomerDataField() {
    }

    public CustomerDataField(Long id) {
        this.id = id;
    }

    public CustomerDataField(Long id, Long Key, String Value, Long customerId) {
        this.id = id;
        this.Key = Key;
        this.Value = Value;
        this.customerId = customerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: active operations and unresolved relation getters then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getCustomerDataFieldDao() : null;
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

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        Long __key = this.customerId;
        // Reloads when nothing is cached or customerId changed since the last load. A null
        // customerId sends every call back to the DAO.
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
