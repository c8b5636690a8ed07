/*
 * Maps Equipment entities to the EQUIPMENT table through greenDAO's AbstractDao. The property
 * named Key is the primary key, stored in the _id column, and CUSTOMER_ID holds the id each row is
 * grouped by. bindValues writes both columns in order, readKey and the readEntity overloads read
 * them back relative to a cursor offset, and updateKeyAfterInsert writes the new row id into Key.
 * attachEntity passes the session to each entity, and one cached query lists the rows sharing a
 * CUSTOMER_ID.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Equipment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "EQUIPMENT".
*/
public class EquipmentDao extends AbstractDao<Equipment, Long> {

    public static final String TABLENAME = "EQUIPMENT";

    /**
     * Properties of entity Equipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key, not an id field, holds the primary key here: ordinal 0, flagged true, column _id.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property CustomerId = new Property(1, Long.class, "customerId", false, "CUSTOMER_ID");
    };

    private DaoSession daoSession;

    /**
     * Null until _queryCustomer_Equipments first runs, then reused for every later call.
     */
    private Query<Equipment> customer_EquipmentsQuery;

    public EquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid alias, so an Equipment inserted with a null Key
        // receives a value chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"CUSTOMER_ID\" INTEGER);"); // 1: customerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Equipment entity) {
        // The statement is reused, so clearing first is what makes a skipped null field land as
        // NULL.
        stmt.clearBindings();
 
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(1, Key);
        }
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(2, customerId);
        }
    }

    @Override
    protected void attachEntity(Equipment entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base attach; the session is null under the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0; NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Equipment readEntity(Cursor cursor, int offset) {
        Equipment entity = new Equipment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // customerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Equipment entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Equipment entity, long rowId) {
        // The rowId returned by the insert is the _id value itself, so an insert returning 12 sets
        // Key to 12. The same value is returned as the key.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Equipment entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Equipments" to-many relationship of Customer. */
    public List<Equipment> _queryCustomer_Equipments(Long customerId) {
        // The build runs once under the lock. Each call then binds customerId into parameter 0 of
        // a per-thread instance, and a null customerId matches no rows.
        synchronized (this) {
            if (customer_EquipmentsQuery == null) {
                QueryBuilder<Equipment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CustomerId.eq(null));
                customer_EquipmentsQuery = queryBuilder.build();
            }
        }
        Query<Equipment> query = customer_EquipmentsQuery.forCurrentThread();
        query.setParameter(0, customerId);
        return query.list();
    }

}
