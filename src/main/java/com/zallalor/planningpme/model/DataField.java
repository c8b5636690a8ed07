package com.zallalor.planningpme.model;

import com.zallalor.planningpme.dao.CustomerDataFieldDao;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDataFieldDao;
import com.zallalor.planningpme.dao.EquipmentDataFieldDao;
import com.zallalor.planningpme.dao.ProjectDataFieldDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Persisted field definition. Key is the primary key and also the value every to-many query below
 * matches on, so changing Key after a list is loaded leaves that list holding rows for the old key
 * until it is reset.
 */
public class DataField implements java.io.Serializable {

    private Long Key;
    private int Column;
    private String Data;
    private String Default;
    private int Destination;
    private String Field;
    private String Label;
    private int Length;
    private boolean Mandatory;
    private int Options;
    private int Order;
    private int Type;
    private int Width;
    private int Height;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DataFieldDao myDao;

    private List<DoDataField> DoDataFields;
    private List<CustomerDataField> CustomerDataFields;
    private List<EquipmentDataField> EquipmentDataFields;
    private List<ProjectDataField> ProjectDataFields;

    public DataField() {
    }

    public DataField(Long Key) {
        this.Key = Key;
    }

    public DataField(Long Key, int Column, String Data, String Default, int Destination, String Field, String Label, int Length, boolean Mandatory, int Options, int Order, int Type, int Width, int Height) {
        this.Key = Key;
        this.Column = Column;
        this.Data = Data;
        this.Default = Default;
        this.Destination = Destination;
        this.Field = Field;
        this.Label = Label;
        this.Length = Length;
        this.Mandatory = Mandatory;
        this.Options = Options;
        this.Order = Order;
        this.Type = Type;
        this.Width = Width;
        this.Height = Height;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw DaoException, as do the relation getters once their cached list is null.
        myDao = daoSession != null ? daoSession.getDataFieldDao() : null;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public int getColumn() {
        return Column;
    }

    public void setColumn(int Column) {
        this.Column = Column;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getDefault() {
        return Default;
    }

    public void setDefault(String Default) {
        this.Default = Default;
    }

    public int getDestination() {
        return Destination;
    }

    public void setDestination(int Destination) {
        this.Destination = Destination;
    }

    public String getField() {
        return Field;
    }

    public void setField(String Field) {
        this.Field = Field;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int Length) {
        this.Length = Length;
    }

    public boolean getMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean Mandatory) {
        this.Mandatory = Mandatory;
    }

    public int getOptions() {
        return Options;
    }

    public void setOptions(int Options) {
        this.Options = Options;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DoDataField> getDoDataFields() {
        // The query runs outside the lock, so two threads arriving together may both query. Only
        // the first to enter the block stores its list, and both callers return the stored field,
        // so they share one list.
        if (DoDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DoDataFieldDao targetDao = daoSession.getDoDataFieldDao();
            // The result stays cached until resetDoDataFields; rows written to the target table
            // afterwards are not seen here.
            List<DoDataField> DoDataFieldsNew = targetDao._queryDataField_DoDataFields(Key);
            synchronized (this) {
                if(DoDataFields == null) {
                    DoDataFields = DoDataFieldsNew;
                }
            }
        }
        return DoDataFields;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoDataFields() {
        // Only drops the cached list; nothing is deleted from the database.
        DoDataFields = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CustomerDataField> getCustomerDataFields() {
        // Same lazy, first-writer-wins caching as getDoDataFields, keyed by Key.
        if (CustomerDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDataFieldDao targetDao = daoSession.getCustomerDataFieldDao();
            List<CustomerDataField> CustomerDataFieldsNew = targetDao._queryDataField_CustomerDataFields(Key);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentDataField> getEquipmentDataFields() {
        // Same lazy, first-writer-wins caching as getDoDataFields, keyed by Key.
        if (EquipmentDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDataFieldDao targetDao = daoSession.getEquipmentDataFieldDao();
            List<EquipmentDataField> EquipmentDataFieldsNew = targetDao._queryDataField_EquipmentDataFields(Key);
            synchronized (this) {
                if(EquipmentDataFields == null) {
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProjectDataField> getProjectDataFields() {
        // Same lazy, first-writer-wins caching as getDoDataFields, keyed by Key.
        if (ProjectDataFields == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDataFieldDao targetDao = daoSession.getProjectDataFieldDao();
            List<ProjectDataField> ProjectDataFieldsNew = targetDao._queryDataField_ProjectDataFields(Key);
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
        // An entity that was never attached, or was given a null session, fails here instead of
        // reaching the DAO.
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
    public final boolean isModifiable() {
        // Options 0 and 1, and any negative value, count as modifiable; 2 and above do not.
        // Example: Options 1 gives true, Options 2 gives false.
        return getOptions() < 2;
    }
    // KEEP METHODS END

}
