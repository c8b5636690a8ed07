/*
 * Maps Do entities to the DO table through greenDAO's AbstractDao, turning each field into a
 * SQLite value and back: strings as TEXT, Dates as epoch milliseconds, Booleans as 1 or 0 and
 * numbers as INTEGER. Property n is bound at index n+1 and read from the cursor at offset+n, so
 * Properties, createTable, bindValues and both readEntity methods must keep one column order. The
 * primary key is the local id, which updateKeyAfterInsert fills with SQLite's row id after an
 * insert. Two lazily built queries return the Do rows of one equipment or one project by their
 * foreign key column.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Do;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "DO".
 * The primary key is the local id; Key, the server's key, is an ordinary column.
*/
public class DoDao extends AbstractDao<Do, Long> {

    public static final String TABLENAME = "DO";

    /**
     * Properties of entity Do.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, Long.class, "Key", false, "KEY");
        /**
         * Wrapper types such as Boolean and Integer may be null; the primitive properties
         * StateIndex, Unavailability and Flag cannot, and their columns are NOT NULL.
         */
        public final static Property AllDay = new Property(2, Boolean.class, "AllDay", false, "ALL_DAY");
        public final static Property Beginning = new Property(3, java.util.Date.class, "Beginning", false, "BEGINNING");
        public final static Property End = new Property(4, java.util.Date.class, "End", false, "END");
        public final static Property Description = new Property(5, String.class, "Description", false, "DESCRIPTION");
        public final static Property HasRecurrence = new Property(6, Boolean.class, "HasRecurrence", false, "HAS_RECURRENCE");
        public final static Property Label = new Property(7, String.class, "Label", false, "LABEL");
        public final static Property Notification = new Property(8, Integer.class, "Notification", false, "NOTIFICATION");
        public final static Property Remark = new Property(9, String.class, "Remark", false, "REMARK");
        public final static Property StateIndex = new Property(10, int.class, "StateIndex", false, "STATE_INDEX");
        public final static Property TextColor = new Property(11, String.class, "TextColor", false, "TEXT_COLOR");
        public final static Property BackColor = new Property(12, String.class, "BackColor", false, "BACK_COLOR");
        public final static Property Unavailability = new Property(13, boolean.class, "Unavailability", false, "UNAVAILABILITY");
        public final static Property City = new Property(14, String.class, "City", false, "CITY");
        public final static Property Zip = new Property(15, String.class, "Zip", false, "ZIP");
        public final static Property Address = new Property(16, String.class, "Address", false, "ADDRESS");
        public final static Property Floor = new Property(17, String.class, "Floor", false, "FLOOR");
        public final static Property DoorCode = new Property(18, String.class, "DoorCode", false, "DOOR_CODE");
        public final static Property Flag = new Property(19, int.class, "Flag", false, "FLAG");
        public final static Property CustomerId = new Property(20, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property EquipmentId = new Property(21, Long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property ProjectId = new Property(22, Long.class, "projectId", false, "PROJECT_ID");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to each Do.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of the matching _query method and reused after that.
     */
    private Query<Do> equipment_DoObjectsQuery;
    private Query<Do> project_DoObjectsQuery;

    public DoDao(DaoConfig config) {
        super(config);
    }
    
    public DoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STATE_INDEX, UNAVAILABILITY and FLAG are the only NOT NULL columns, matching the
        // primitive fields that bindValues always binds. CUSTOMER_ID, EQUIPMENT_ID and PROJECT_ID
        // are plain integers with no foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" INTEGER," + // 1: Key
                "\"ALL_DAY\" INTEGER," + // 2: AllDay
                "\"BEGINNING\" INTEGER," + // 3: Beginning
                "\"END\" INTEGER," + // 4: End
                "\"DESCRIPTION\" TEXT," + // 5: Description
                "\"HAS_RECURRENCE\" INTEGER," + // 6: HasRecurrence
                "\"LABEL\" TEXT," + // 7: Label
                "\"NOTIFICATION\" INTEGER," + // 8: Notification
                "\"REMARK\" TEXT," + // 9: Remark
                "\"STATE_INDEX\" INTEGER NOT NULL ," + // 10: StateIndex
                "\"TEXT_COLOR\" TEXT," + // 11: TextColor
                "\"BACK_COLOR\" TEXT," + // 12: BackColor
                "\"UNAVAILABILITY\" INTEGER NOT NULL ," + // 13: Unavailability
                "\"CITY\" TEXT," + // 14: City
                "\"ZIP\" TEXT," + // 15: Zip
                "\"ADDRESS\" TEXT," + // 16: Address
                "\"FLOOR\" TEXT," + // 17: Floor
                "\"DOOR_CODE\" TEXT," + // 18: DoorCode
                "\"FLAG\" INTEGER NOT NULL ," + // 19: Flag
                "\"CUSTOMER_ID\" INTEGER," + // 20: customerId
                "\"EQUIPMENT_ID\" INTEGER," + // 21: equipmentId
                "\"PROJECT_ID\" INTEGER);"); // 22: projectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing DO table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Do entity) {
        // Clearing the reused statement first is what makes every skipped null field below go in
        // as NULL instead of a value left from the previous Do.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite chooses the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(2, Key);
        }
 
        Boolean AllDay = entity.getAllDay();
        if (AllDay != null) {
            // true is bound as 1 and false as 0, while a null AllDay is not bound and stays NULL,
            // so the column keeps all three states.
            stmt.bindLong(3, AllDay ? 1L: 0L);
        }
 
        java.util.Date Beginning = entity.getBeginning();
        if (Beginning != null) {
            // getTime gives milliseconds since the epoch: a Date whose getTime is 3600000 is
            // stored as 3600000 and read back by new Date(3600000) as the same instant.
            stmt.bindLong(4, Beginning.getTime());
        }
 
        java.util.Date End = entity.getEnd();
        if (End != null) {
            stmt.bindLong(5, End.getTime());
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(6, Description);
        }
 
        Boolean HasRecurrence = entity.getHasRecurrence();
        if (HasRecurrence != null) {
            stmt.bindLong(7, HasRecurrence ? 1L: 0L);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(8, Label);
        }
 
        Integer Notification = entity.getNotification();
        if (Notification != null) {
            stmt.bindLong(9, Notification);
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(10, Remark);
        }
        // StateIndex is a primitive int, so it is bound with no null check, as its NOT NULL column
        // requires.
        stmt.bindLong(11, entity.getStateIndex());
 
        String TextColor = entity.getTextColor();
        if (TextColor != null) {
            stmt.bindString(12, TextColor);
        }
 
        String BackColor = entity.getBackColor();
        if (BackColor != null) {
            stmt.bindString(13, BackColor);
        }
        // The primitive Unavailability is always bound, as 1 or 0.
        stmt.bindLong(14, entity.getUnavailability() ? 1L: 0L);
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(15, City);
        }
 
        String Zip = entity.getZip();
        if (Zip != null) {
            stmt.bindString(16, Zip);
        }
 
        String Address = entity.getAddress();
        if (Address != null) {
            stmt.bindString(17, Address);
        }
 
        String Floor = entity.getFloor();
        if (Floor != null) {
            stmt.bindString(18, Floor);
        }
 
        String DoorCode = entity.getDoorCode();
        if (DoorCode != null) {
            stmt.bindString(19, DoorCode);
        }
        // Flag, like StateIndex, is always bound.
        stmt.bindLong(20, entity.getFlag());
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            // customerId is stored as a plain number; nothing here checks that such a customer row
            // exists.
            stmt.bindLong(21, customerId);
        }
 
        Long equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindLong(22, equipmentId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(23, projectId);
        }
    }

    @Override
    protected void attachEntity(Do entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base class's attach step, so its relations
        // can be resolved through other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset: a caller whose Do columns start at column 5 of a joined
        // cursor passes offset 5 and gets the id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Do readEntity(Cursor cursor, int offset) {
        // Creates a new Do with each value read at offset plus its ordinal; for example
        // Notification, ordinal 8, comes from offset+8 and BackColor, ordinal 12, from offset+12.
        Do entity = new Do( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // AllDay
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // Beginning
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // End
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Description
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // HasRecurrence
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Label
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // Notification
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Remark
            cursor.getInt(offset + 10), // StateIndex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // TextColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // BackColor
            cursor.getShort(offset + 13) != 0, // Unavailability
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // City
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Zip
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Address
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Floor
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // DoorCode
            cursor.getInt(offset + 19), // Flag
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // customerId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // equipmentId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // projectId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Do entity, int offset) {
        // Refreshes an existing Do in place, overwriting every field, the id included, from the
        // same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // getShort(...) != 0 turns a stored 1 back into true and 0 into false; a NULL column gives
        // null.
        entity.setAllDay(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        // The stored milliseconds become a new Date; a NULL column leaves Beginning null.
        entity.setBeginning(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEnd(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasRecurrence(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotification(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No null check here: the column is NOT NULL, so the primitive setter always receives a
        // stored value.
        entity.setStateIndex(cursor.getInt(offset + 10));
        entity.setTextColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Like AllDay, any nonzero stored value reads as true, but with no null branch because the
        // field is a primitive boolean.
        entity.setUnavailability(cursor.getShort(offset + 13) != 0);
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setZip(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFloor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDoorCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFlag(cursor.getInt(offset + 19));
        entity.setCustomerId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setEquipmentId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setProjectId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Do entity, long rowId) {
        // The row id goes into id; Key, the other Long field, is left as it was.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Do entity) {
        if(entity != null) {
            // A Do is identified by its local id, so two Do objects with the same Key but
            // different ids are two separate rows.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Do entities can be changed, for example by updateKeyAfterInsert
        // setting the id after an insert.
        return true;
    }
    
    /** Internal query to resolve the "DoObjects" to-many relationship of Equipment. */
    public List<Do> _queryEquipment_DoObjects(Long equipmentId) {
        // Locks only the one-time build, so two threads cannot each build and store the query;
        // running it happens outside the lock.
        synchronized (this) {
            if (equipment_DoObjectsQuery == null) {
                QueryBuilder<Do> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, the only condition, into which each call binds
                // equipmentId.
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_DoObjectsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter here cannot change a
        // query another thread is running.
        Query<Do> query = equipment_DoObjectsQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        // Returns every Do whose EQUIPMENT_ID equals the argument, or an empty list when none
        // does.
        return query.list();
    }

    /** Internal query to resolve the "DoObjects" to-many relationship of Project. */
    public List<Do> _queryProject_DoObjects(Long projectId) {
        synchronized (this) {
            if (project_DoObjectsQuery == null) {
                QueryBuilder<Do> queryBuilder = queryBuilder();
                // Same pattern as the equipment query, on PROJECT_ID.
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_DoObjectsQuery = queryBuilder.build();
            }
        }
        Query<Do> query = project_DoObjectsQuery.forCurrentThread();
        query.setParameter(0, projectId);
        return query.list();
    }

}
