/*
 * Holds one scheduled entry and its links, persisted through a greenDAO session: scalar fields for
 * timing, text, colours and address, plus foreign ids for a customer, equipment and project.
 * To-one getters load the target by its id on demand and cache it against the id it was loaded
 * for, and to-many getters query DoDataField and DoResource rows by this entity's id once, caching
 * the result until reset. Lazy loading and delete/update/refresh all require a session attached
 * through __setDaoSession, otherwise they throw DaoException. The custom section keeps in-memory
 * lists (DataFields, ResourceList) filled alongside the relation lists, and key fields that are
 * independent of the relation ids.
 */
package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.CustomerDao;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.DoDataFieldDao;
import com.zallalor.planningpme.dao.DoResourceDao;
import com.zallalor.planningpme.dao.EquipmentDao;
import com.zallalor.planningpme.dao.ProjectDao;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

public class Do implements java.io.Serializable {

    /**
     * Local identity used by getDoDataFields and getDoResources as the query key, and copied by
     * DoDataField.setDoObject, so children linked before it is assigned carry a null doObjectId.
     */
    private Long id;
    private Long Key;
    /**
     * Nullable; isAllDay treats null as true and writes true back into this field.
     */
    private Boolean AllDay;
    private java.util.Date Beginning;
    private java.util.Date End;
    private String Description;
    private Boolean HasRecurrence;
    private String Label;
    private Integer Notification;
    private String Remark;
    private int StateIndex;
    private String TextColor;
    private String BackColor;
    private boolean Unavailability;
    private String City;
    private String Zip;
    private String Address;
    private String Floor;
    private String DoorCode;
    private int Flag;
    /**
     * Foreign ids read by the to-one getters; changing one with its setter makes the next getter
     * call reload, because the cached resolved key no longer matches.
     */
    private Long customerId;
    private Long equipmentId;
    private Long projectId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DoDao myDao;

    private Customer Customer;
    /**
     * Id the cached Customer was loaded for; null means nothing has been resolved yet.
     */
    private Long Customer__resolvedKey;

    private Equipment Equipment;
    private Long Equipment__resolvedKey;

    private Project Project;
    private Long Project__resolvedKey;

    /**
     * Null means "not loaded": the getter queries only while it is null, so if addDataField or
     * addDoResource creates an empty list first, no query runs until the matching reset call.
     */
    private List<DoDataField> DoDataFields;
    private List<DoResource> DoResources;

    // KEEP FIELDS - put your custom fields here
    private transient int line = 0;
    /**
     * Both counters are transient, so Java serialization skips them; after deserialization they
     * are 0, because field initializers are not rerun for a Serializable class.
     */
    private transient int heightDivision =2;

    /**
     * Field-name/value pairs built by addDataField in step with DoDataFields; nothing in this
     * class persists them.
     */
    private List<ObjectDataField> DataFields = new ArrayList<ObjectDataField>();

    /**
     * Resource keys collected by addDoResource; clearDoResources sets it to null, so
     * getResourceList can return null until the next addDoResource.
     */
    private List<Long> ResourceList = new ArrayList<Long>();

    /**
     * These three keys are separate from customerId, equipmentId and projectId; setting one never
     * changes the matching relation id.
     */
    private Long CustomerKey;

    private Long EquipmentKey;

    private Long ProjectKey;
    // KEEP FIELDS END

    public Do() {
    }

    public Do(Long id) {
        this.id = id;
    }

    /**
     * The relation caches stay unresolved here, so the first getCustomer, getEquipment or
     * getProject call loads through the session.
     */
    public Do(Long id, Long Key, Boolean AllDay, java.util.Date Beginning, java.util.Date End, String Description, Boolean HasRecurrence, String Label, Integer Notification, String Remark, int StateIndex, String TextColor, String BackColor, boolean Unavailability, String City, String Zip, String Address, String Floor, String DoorCode, int Flag, Long customerId, Long equipmentId, Long projectId) {
        this.id = id;
        this.Key = Key;
        this.AllDay = AllDay;
        this.Beginning = Beginning;
        this.End = End;
        this.Description = Description;
        this.HasRecurrence = HasRecurrence;
        this.Label = Label;
        this.Notification = Notification;
        this.Remark = Remark;
        this.StateIndex = StateIndex;
        this.TextColor = TextColor;
        this.BackColor = BackColor;
        this.Unavailability = Unavailability;
        this.City = City;
        this.Zip = Zip;
        this.Address = Address;
        this.Floor = Floor;
        this.DoorCode = DoorCode;
        this.Flag = Flag;
        this.customerId = customerId;
        this.equipmentId = equipmentId;
        this.projectId = projectId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getDoDao() : null;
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

    public Boolean getAllDay() {
        return AllDay;
    }

    public void setAllDay(Boolean AllDay) {
        this.AllDay = AllDay;
    }

    public java.util.Date getBeginning() {
        return Beginning;
    }

    public void setBeginning(java.util.Date Beginning) {
        this.Beginning = Beginning;
    }

    public java.util.Date getEnd() {
        return End;
    }

    public void setEnd(java.util.Date End) {
        this.End = End;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Boolean getHasRecurrence() {
        return HasRecurrence;
    }

    public void setHasRecurrence(Boolean HasRecurrence) {
        this.HasRecurrence = HasRecurrence;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public Integer getNotification() {
        return Notification;
    }

    public void setNotification(Integer Notification) {
        this.Notification = Notification;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getStateIndex() {
        return StateIndex;
    }

    public void setStateIndex(int StateIndex) {
        this.StateIndex = StateIndex;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setTextColor(String TextColor) {
        this.TextColor = TextColor;
    }

    public String getBackColor() {
        return BackColor;
    }

    public void setBackColor(String BackColor) {
        this.BackColor = BackColor;
    }

    public boolean getUnavailability() {
        return Unavailability;
    }

    public void setUnavailability(boolean Unavailability) {
        this.Unavailability = Unavailability;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String Zip) {
        this.Zip = Zip;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String Floor) {
        this.Floor = Floor;
    }

    public String getDoorCode() {
        return DoorCode;
    }

    public void setDoorCode(String DoorCode) {
        this.DoorCode = DoorCode;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(Long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // The id is read once so the comparison, the load and the cache entry all use the same
        // value.
        Long __key = this.customerId;
        // Reloads when nothing is resolved yet or the id changed; e.g. cached for 5, then
        // setCustomerId(7): 5 differs from 7, so load(7) runs. With a null customerId the resolved
        // key stays null, so every call repeats the load.
        if (Customer__resolvedKey == null || !Customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer CustomerNew = targetDao.load(__key);
            // Only the load runs outside the lock; the two assignments are made together so the
            // cache and its key stay paired.
            synchronized (this) {
                Customer = CustomerNew;
            	Customer__resolvedKey = __key;
            }
        }
        return Customer;
    }

    public void setCustomer(Customer customer) {
        synchronized (this) {
            Customer = customer;
            // Takes the customer's Key, not an id, and marks it resolved so the next getCustomer
            // returns this object without a load; passing null clears both.
            customerId = customer == null ? null : customer.getKey();
            Customer__resolvedKey = customerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Equipment getEquipment() {
        Long __key = this.equipmentId;
        // Same reload rule as getCustomer, keyed on equipmentId.
        if (Equipment__resolvedKey == null || !Equipment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            Equipment EquipmentNew = targetDao.load(__key);
            synchronized (this) {
                Equipment = EquipmentNew;
            	Equipment__resolvedKey = __key;
            }
        }
        return Equipment;
    }

    public void setEquipment(Equipment equipment) {
        synchronized (this) {
            Equipment = equipment;
            equipmentId = equipment == null ? null : equipment.getKey();
            Equipment__resolvedKey = equipmentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        Long __key = this.projectId;
        // Same reload rule as getCustomer, keyed on projectId.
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

    public void setProject(Project project) {
        synchronized (this) {
            Project = project;
            projectId = project == null ? null : project.getKey();
            Project__resolvedKey = projectId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DoDataField> getDoDataFields() {
        if (DoDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDataFieldDao targetDao = daoSession.getDoDataFieldDao();
            // Queried by id, not Key.
            List<DoDataField> DoDataFieldsNew = targetDao._queryDo_DoDataFields(id);
            synchronized (this) {
                // The query runs outside the lock; a list stored meanwhile by another caller wins
                // and this result is dropped.
                if(DoDataFields == null) {
                    DoDataFields = DoDataFieldsNew;
                }
            }
        }
        return DoDataFields;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoDataFields() {
        DoDataFields = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DoResource> getDoResources() {
        if (DoResources == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoResourceDao targetDao = daoSession.getDoResourceDao();
            // Same pattern as getDoDataFields: queried by id, first stored list kept.
            List<DoResource> DoResourcesNew = targetDao._queryDo_DoResources(id);
            synchronized (this) {
                if(DoResources == null) {
                    DoResources = DoResourcesNew;
                }
            }
        }
        return DoResources;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoResources() {
        DoResources = null;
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

    // KEEP METHODS - put your custom methods here

    public void addDataField(DataField dataField, String value) {
        // Creating the list here means getDoDataFields will no longer query stored rows until
        // resetDoDataFields.
        if (DoDataFields == null) {
            DoDataFields = new ArrayList<>();
        }
        if (DataFields == null) {
            DataFields = new ArrayList<>();
        }
        ObjectDataField response = new ObjectDataField();
        // The pair stores the DataField's Field string, not its numeric Key.
        response.Key = dataField.getField();
        response.Value = value;
        DataFields.add(response);
        // The value is kept only in the ObjectDataField above; this DoDataField gets its Key from
        // setDataField and its doObjectId from this entity's current id, and its Value stays null.
        // Nothing is written to the database here.
        DoDataField doDataField = new DoDataField();
        doDataField.setDataField(dataField);
        doDataField.setDoObject(this);
        DoDataFields.add(doDataField);
    }

    public List<ObjectDataField> getDataFields() {
        return DataFields;
    }

    public void clearDoResources() {
        // Nulls DoResources so the next getDoResources queries again, and nulls ResourceList;
        // addDoResource recreates it on demand.
        resetDoResources();
        ResourceList = null;
    }

    public void addDoResource(DoResource doResource) {
        if (DoResources == null) {
            DoResources = new ArrayList<>();
        }
        if (ResourceList == null) {
            ResourceList = new ArrayList<>();
        }
        // Dereferences doResource.getResource(), so that call must return a non-null resource with
        // a key; the key is added before the DoResource itself.
        ResourceList.add(doResource.getResource().getKey());
        DoResources.add(doResource);
    }

    public List<Long> getResourceList() {
        return ResourceList;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getHeightDivision() {
        return heightDivision;
    }

    public void setHeightDivision(int heightDivision) {
        this.heightDivision = heightDivision;
    }


    public boolean isAllDay() {
        // Mutates state: a null AllDay is replaced by true on this entity, so the change stays on
        // it for later calls such as update().
        if (getAllDay() == null) {
            setAllDay(true);
        }
        return getAllDay();
    }

    public Long getCustomerKey() {
        return CustomerKey;
    }

    public void setCustomerKey(Long customerKey) {
        CustomerKey = customerKey;
    }

    public Long getEquipmentKey() {
        return EquipmentKey;
    }

    public void setEquipmentKey(Long equipmentKey) {
        EquipmentKey = equipmentKey;
    }

    public Long getProjectKey() {
        return ProjectKey;
    }

    public void setProjectKey(Long projectKey) {
        ProjectKey = projectKey;
    }

    // KEEP METHODS END

}
