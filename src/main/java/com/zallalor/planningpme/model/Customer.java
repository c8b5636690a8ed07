package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.CustomerDao;
import com.zallalor.planningpme.dao.CustomerDataFieldDao;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.EquipmentDao;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Persisted customer entity, keyed by the server's Key, with lazily loaded equipment and
 * data-field lists.
 */
public class Customer implements Serializable {

    private Long Key;
    private String Label;
    private String FirstName;
    private String LastName;
    private String Company;
    private String Address;
    private String ZipCode;
    private String City;
    private String Country;
    private String Phone;
    private String Mobile;
    private String Fax;
    private String Email;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerDao myDao;

    private List<Equipment> Equipments;
    private List<CustomerDataField> CustomerDataFields;

    // KEEP FIELDS - put your custom fields here
    /**
     * The server's key/value fields, kept in memory only, as in Project.
     */
    private List<ObjectDataField> DataFields = new ArrayList<>();
    // KEEP FIELDS END

    public Customer() {
    }

    public Customer(Long Key) {
        this.Key = Key;
    }

    public Customer(Long Key, String Label, String FirstName, String LastName, String Company, String Address, String ZipCode, String City, String Country, String Phone, String Mobile, String Fax, String Email) {
        this.Key = Key;
        this.Label = Label;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.Company = Company;
        this.Address = Address;
        this.ZipCode = ZipCode;
        this.City = City;
        this.Country = Country;
        this.Phone = Phone;
        this.Mobile = Mobile;
        this.Fax = Fax;
        this.Email = Email;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomerDao() : null;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    /**
     * A customer made from a phone contact has no stored label: it is then the company, else
     * "LastName FirstName".
     */
    public String getLabel() {
        // KEEP: the label falls back as the customer lists and details expect
        if (Label == null) {
            return Company != null ? Company : LastName + " " + FirstName;
        }
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Equipment> getEquipments() {
        if (Equipments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            List<Equipment> EquipmentsNew = targetDao._queryCustomer_Equipments(Key);
            synchronized (this) {
                if(Equipments == null) {
                    Equipments = EquipmentsNew;
                }
            }
        }
        return Equipments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipments() {
        Equipments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CustomerDataField> getCustomerDataFields() {
        if (CustomerDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDataFieldDao targetDao = daoSession.getCustomerDataFieldDao();
            List<CustomerDataField> CustomerDataFieldsNew = targetDao._queryCustomer_CustomerDataFields(Key);
            synchronized (this) {
                if(CustomerDataFields == null) {
                    CustomerDataFields = CustomerDataFieldsNew;
                }
            }
        }
        return CustomerDataFields;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCustomerDataFields() {
        CustomerDataFields = null;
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

    // KEEP METHODS - put your custom methods here
    /**
     * Phone contacts give their organisation as a name; it is the company.
     */
    public void setName(String name) {
        setCompany(name);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ObjectDataField> getDataFields() {
        return DataFields;
    }
    // KEEP METHODS END

}
