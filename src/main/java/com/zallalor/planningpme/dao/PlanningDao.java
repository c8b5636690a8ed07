/*
 * Maps Planning objects to rows of the PLANNING SQLite table through greenDAO's AbstractDao.
 * Sixteen columns are laid out by the Properties ordinals: the key and the From text are nullable,
 * while the six date values and eight V counters are primitives stored in NOT NULL columns.
 * bindValues writes field n to statement parameter n+1, and both readEntity methods read it from
 * cursor column offset+n. An added column therefore needs the same slot in Properties,
 * createTable, bindValues and both readers.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Planning;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLANNING".
 * Only the scalar fields are columns; UserToken, Parameter and the lists are not stored here.
*/
public class PlanningDao extends AbstractDao<Planning, Long> {

    public static final String TABLENAME = "PLANNING";

    /**
     * Properties of entity Planning.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FROM is an SQL keyword, so this column only works because createTable wraps every column
         * name in double quotes.
         */
        public final static Property From = new Property(1, String.class, "From", false, "FROM");
        /**
         * long.class marks this and every later property as a primitive that can never be null,
         * matching the NOT NULL columns.
         */
        public final static Property DateFrom = new Property(2, long.class, "DateFrom", false, "DATE_FROM");
        public final static Property DateTo = new Property(3, long.class, "DateTo", false, "DATE_TO");
        public final static Property DateSync = new Property(4, long.class, "DateSync", false, "DATE_SYNC");
        public final static Property LastDateFrom = new Property(5, long.class, "LastDateFrom", false, "LAST_DATE_FROM");
        public final static Property LastDateTo = new Property(6, long.class, "LastDateTo", false, "LAST_DATE_TO");
        public final static Property LastDateSync = new Property(7, long.class, "LastDateSync", false, "LAST_DATE_SYNC");
        public final static Property VCustomer = new Property(8, int.class, "VCustomer", false, "VCUSTOMER");
        /**
         * Camel case becomes underscored here, so VDataField is stored in VDATA_FIELD.
         */
        public final static Property VDataField = new Property(9, int.class, "VDataField", false, "VDATA_FIELD");
        public final static Property VParameter = new Property(10, int.class, "VParameter", false, "VPARAMETER");
        public final static Property VProject = new Property(11, int.class, "VProject", false, "VPROJECT");
        public final static Property VResource = new Property(12, int.class, "VResource", false, "VRESOURCE");
        public final static Property VState = new Property(13, int.class, "VState", false, "VSTATE");
        public final static Property VTask = new Property(14, int.class, "VTask", false, "VTASK");
        public final static Property VUnavailability = new Property(15, int.class, "VUnavailability", false, "VUNAVAILABILITY");
    };


    public PlanningDao(DaoConfig config) {
        super(config);
    }
    
    public PlanningDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call on a database that already has the table a no-op;
        // without it execSQL fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLANNING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM\" TEXT," + // 1: From
                "\"DATE_FROM\" INTEGER NOT NULL ," + // 2: DateFrom
                "\"DATE_TO\" INTEGER NOT NULL ," + // 3: DateTo
                "\"DATE_SYNC\" INTEGER NOT NULL ," + // 4: DateSync
                "\"LAST_DATE_FROM\" INTEGER NOT NULL ," + // 5: LastDateFrom
                "\"LAST_DATE_TO\" INTEGER NOT NULL ," + // 6: LastDateTo
                "\"LAST_DATE_SYNC\" INTEGER NOT NULL ," + // 7: LastDateSync
                "\"VCUSTOMER\" INTEGER NOT NULL ," + // 8: VCustomer
                "\"VDATA_FIELD\" INTEGER NOT NULL ," + // 9: VDataField
                "\"VPARAMETER\" INTEGER NOT NULL ," + // 10: VParameter
                "\"VPROJECT\" INTEGER NOT NULL ," + // 11: VProject
                "\"VRESOURCE\" INTEGER NOT NULL ," + // 12: VResource
                "\"VSTATE\" INTEGER NOT NULL ," + // 13: VState
                "\"VTASK\" INTEGER NOT NULL ," + // 14: VTask
                "\"VUNAVAILABILITY\" INTEGER NOT NULL);"); // 15: VUnavailability
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists likewise lets the drop run when the table is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLANNING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Planning entity) {
        // Clearing matters for the nullable id and From: a skipped bind then leaves NULL instead
        // of a value left over from an earlier entity if the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding nothing for a null id lets SQLite assign the rowid on insert;
            // updateKeyAfterInsert then stores it on the entity.
            stmt.bindLong(1, id);
        }
 
        String From = entity.getFrom();
        if (From != null) {
            stmt.bindString(2, From);
        }
        // Primitive getters cannot return null, so these bind unconditionally and always satisfy
        // the NOT NULL columns.
        stmt.bindLong(3, entity.getDateFrom());
        stmt.bindLong(4, entity.getDateTo());
        stmt.bindLong(5, entity.getDateSync());
        stmt.bindLong(6, entity.getLastDateFrom());
        stmt.bindLong(7, entity.getLastDateTo());
        stmt.bindLong(8, entity.getLastDateSync());
        stmt.bindLong(9, entity.getVCustomer());
        stmt.bindLong(10, entity.getVDataField());
        stmt.bindLong(11, entity.getVParameter());
        stmt.bindLong(12, entity.getVProject());
        stmt.bindLong(13, entity.getVResource());
        stmt.bindLong(14, entity.getVState());
        stmt.bindLong(15, entity.getVTask());
        // Parameter index is the ordinal plus one: VUnavailability, ordinal 15, binds at 16.
        stmt.bindLong(16, entity.getVUnavailability());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, so it is read from column offset, which is
        // not 0 when the row starts later in a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Planning readEntity(Cursor cursor, int offset) {
        // Only columns 0 and 1 are null-checked; the rest are read directly because the schema
        // forbids NULL there. For example, with offset 2, DateFrom is read from column 4.
        Planning entity = new Planning( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // From
            cursor.getLong(offset + 2), // DateFrom
            cursor.getLong(offset + 3), // DateTo
            cursor.getLong(offset + 4), // DateSync
            cursor.getLong(offset + 5), // LastDateFrom
            cursor.getLong(offset + 6), // LastDateTo
            cursor.getLong(offset + 7), // LastDateSync
            cursor.getInt(offset + 8), // VCustomer
            cursor.getInt(offset + 9), // VDataField
            cursor.getInt(offset + 10), // VParameter
            cursor.getInt(offset + 11), // VProject
            cursor.getInt(offset + 12), // VResource
            cursor.getInt(offset + 13), // VState
            cursor.getInt(offset + 14), // VTask
            cursor.getInt(offset + 15) // VUnavailability
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Planning entity, int offset) {
        // Refreshes an existing object in place using the same column order as the constructor
        // call above, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateFrom(cursor.getLong(offset + 2));
        entity.setDateTo(cursor.getLong(offset + 3));
        entity.setDateSync(cursor.getLong(offset + 4));
        entity.setLastDateFrom(cursor.getLong(offset + 5));
        entity.setLastDateTo(cursor.getLong(offset + 6));
        entity.setLastDateSync(cursor.getLong(offset + 7));
        entity.setVCustomer(cursor.getInt(offset + 8));
        entity.setVDataField(cursor.getInt(offset + 9));
        entity.setVParameter(cursor.getInt(offset + 10));
        entity.setVProject(cursor.getInt(offset + 11));
        entity.setVResource(cursor.getInt(offset + 12));
        entity.setVState(cursor.getInt(offset + 13));
        entity.setVTask(cursor.getInt(offset + 14));
        entity.setVUnavailability(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Planning entity, long rowId) {
        // rowId is the value SQLite assigned to the INTEGER PRIMARY KEY, so after an insert the
        // entity's id matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Planning entity) {
        // Returns null for a null entity or for one not yet inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which readEntity and updateKeyAfterInsert
        // use to change it in place.
        return true;
    }
    
}
