/*
 * Maps EquipmentDataField entities to the EQUIPMENT_DATA_FIELD table through greenDAO's
 * AbstractDao, keyed by a Long id in _id. Each row carries a KEY, a text VALUE and an
 * EQUIPMENT_ID. bindValues writes the four fields in column order, readKey and the readEntity
 * overloads read them back from a cursor offset, and updateKeyAfterInsert copies the new row id
 * into id. attachEntity passes the session to each entity. Two cached queries, built on first use,
 * list the rows matching a KEY value or an EQUIPMENT_ID value.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.EquipmentDataField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "EQUIPMENT_DATA_FIELD".
*/
public class EquipmentDataFieldDao extends AbstractDao<EquipmentDataField, Long> {

    public static final String TABLENAME = "EQUIPMENT_DATA_FIELD";

    /**
     * Properties of entity EquipmentDataField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal is also the cursor column relative to offset,
         * and plus one gives the statement parameter, so EquipmentId is read at offset + 3 and
         * bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, Long.class, "Key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "Value", false, "VALUE");
        public final static Property EquipmentId = new Property(3, Long.class, "equipmentId", false, "EQUIPMENT_ID");
    };

    private DaoSession daoSession;

    /**
     * Each query is built by its own _query method on first use and then kept for the life of the
     * DAO.
     */
    private Query<EquipmentDataField> dataField_EquipmentDataFieldsQuery;
    private Query<EquipmentDataField> equipment_EquipmentDataFieldsQuery;

    public EquipmentDataFieldDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentDataFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias. KEY and EQUIPMENT_ID are plain
        // INTEGER columns with no foreign-key constraint, so a row can hold an id that no other
        // table contains.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_DATA_FIELD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" INTEGER," + // 1: Key
                "\"VALUE\" TEXT," + // 2: Value
                "\"EQUIPMENT_ID\" INTEGER);"); // 3: equipmentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_DATA_FIELD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentDataField entity) {
        // Clearing the reused statement makes every null field skipped below go in as NULL rather
        // than keep the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(2, Key);
        }
 
        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(3, Value);
        }
 
        Long equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindLong(4, equipmentId);
        }
    }

    @Override
    protected void attachEntity(EquipmentDataField entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base attach; the session is null when the
        // one-argument constructor built the DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentDataField readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so NULL becomes a null field.
        // Otherwise the read would return whatever the cursor yields for a NULL.
        EquipmentDataField entity = new EquipmentDataField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // equipmentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentDataField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEquipmentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentDataField entity, long rowId) {
        // Copies the SQLite-assigned row id into id after an insert, so later updates and deletes
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentDataField entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "EquipmentDataFields" to-many relationship of DataField. */
    public List<EquipmentDataField> _queryDataField_EquipmentDataFields(Long Key) {
        // The KEY filter is built under the lock, so two callers racing on the first call still
        // share one query.
        synchronized (this) {
            if (dataField_EquipmentDataFieldsQuery == null) {
                QueryBuilder<EquipmentDataField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Key.eq(null));
                dataField_EquipmentDataFieldsQuery = queryBuilder.build();
            }
        }
        // The per-thread instance lets concurrent callers bind different Key values. A null Key
        // matches no rows, because SQL equality with NULL is never true.
        Query<EquipmentDataField> query = dataField_EquipmentDataFieldsQuery.forCurrentThread();
        query.setParameter(0, Key);
        return query.list();
    }

    /** Internal query to resolve the "EquipmentDataFields" to-many relationship of Equipment. */
    public List<EquipmentDataField> _queryEquipment_EquipmentDataFields(Long equipmentId) {
        synchronized (this) {
            if (equipment_EquipmentDataFieldsQuery == null) {
                QueryBuilder<EquipmentDataField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_EquipmentDataFieldsQuery = queryBuilder.build();
            }
        }
        // Same pattern on EQUIPMENT_ID: an equipmentId of 7 returns every row whose EQUIPMENT_ID
        // is 7.
        Query<EquipmentDataField> query = equipment_EquipmentDataFieldsQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        return query.list();
    }

}
