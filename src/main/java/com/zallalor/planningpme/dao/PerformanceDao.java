/*
 * Maps Performance objects to rows of the PERFORMANCE SQLite table through greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates and queries. Properties fixes each field's
 * column position, and createTable builds the matching schema. bindValues writes the field at
 * position n to statement parameter n+1, and both readEntity methods read it back from cursor
 * column offset+n. All four columns allow NULL, so every field is a nullable wrapper and each
 * write and read checks for null.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Performance;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PERFORMANCE".
*/
public class PerformanceDao extends AbstractDao<Performance, Long> {

    public static final String TABLENAME = "PERFORMANCE";

    /**
     * Properties of entity Performance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes _id the key column; every ordinal here must
         * equal the column's place in createTable and in the bind and read code below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Download = new Property(1, Integer.class, "download", false, "DOWNLOAD");
        public final static Property Save = new Property(2, Integer.class, "save", false, "SAVE");
        public final static Property Display = new Property(3, Integer.class, "display", false, "DISPLAY");
    };


    public PerformanceDao(DaoConfig config) {
        super(config);
    }
    
    public PerformanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERFORMANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOWNLOAD\" INTEGER," + // 1: download
                "\"SAVE\" INTEGER," + // 2: save
                "\"DISPLAY\" INTEGER);"); // 3: display
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERFORMANCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Performance entity) {
        // Unbound parameters are NULL, so clearing first makes a null field write NULL rather than
        // keep a value bound for an earlier entity if the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound and so NULL, which lets SQLite pick the rowid on
            // insert; updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        Integer download = entity.getDownload();
        if (download != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(2, download);
        }
 
        Integer save = entity.getSave();
        if (save != null) {
            stmt.bindLong(3, save);
        }
 
        Integer display = entity.getDisplay();
        if (display != null) {
            stmt.bindLong(4, display);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, e.g. offset 4 reads the
        // key from column 4 and display from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Performance readEntity(Cursor cursor, int offset) {
        Performance entity = new Performance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // download
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // save
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // display
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Performance entity, int offset) {
        // Overwrites every field of an existing object, nulls included, so nothing from its
        // previous state survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownload(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSave(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDisplay(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Performance entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Performance entity) {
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
    
}
