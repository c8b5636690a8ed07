/*
 * Maps Unavailability objects to the UNAVAILABILITY table with the same two-column layout and
 * greenDAO overrides as TaskDao: an id column "_id" and a text LABEL. Writes go through
 * bindValues, reads through readKey and the readEntity methods, and a freshly inserted row's
 * generated id is copied back by updateKeyAfterInsert. Property ordinals, table columns and cursor
 * offsets are kept in one fixed order.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Unavailability;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table UNAVAILABILITY.
 */
public class UnavailabilityDao extends AbstractDao<Unavailability, Long> {

    public static final String TABLENAME = "UNAVAILABILITY";

    /**
     * Properties of entity Unavailability.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 ties Key to the first column, "_id", which createTable declares as INTEGER
         * PRIMARY KEY.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Label = new Property(1, String.class, "Label", false, "LABEL");
    };


    public UnavailabilityDao(DaoConfig config) {
        super(config);
    }
    
    public UnavailabilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UNAVAILABILITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"LABEL\" TEXT);"); // 1: Label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNAVAILABILITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Unavailability entity) {
        // Bindings persist between executions of the reused statement, so they are cleared first;
        // a null key or label then binds nothing and becomes NULL.
        stmt.clearBindings();
 
        Long Key = entity.getKey();
        // Leaving _id unbound for a new object lets SQLite assign the id, which is then returned
        // to updateKeyAfterInsert.
        if (Key != null) {
            stmt.bindLong(1, Key);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(2, Label);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 2 the key is column 2 and the label
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Unavailability readEntity(Cursor cursor, int offset) {
        // A fresh object is built here; the three-argument overload below instead overwrites the
        // fields of an existing instance from the same columns.
        Unavailability entity = new Unavailability( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // Label
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Unavailability entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Unavailability entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find this row.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Unavailability entity) {
        // A null entity gives a null key instead of throwing.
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
    
}
