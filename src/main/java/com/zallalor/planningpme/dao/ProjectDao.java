/*
 * Maps Project entities to the PROJECT table for greenDAO's AbstractDao, which calls these hooks.
 * bindValues writes an entity into a statement, readKey and both readEntity forms read a cursor
 * row back, and updateKeyAfterInsert copies the new row id into the entity. Column positions must
 * agree across the table definition, the Properties ordinals, the bind indexes and the cursor
 * offsets.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Project;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT".
*/
public class ProjectDao extends AbstractDao<Project, Long> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag must match _id being the first column, and the later
         * positions follow from this order.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Label = new Property(1, String.class, "Label", false, "LABEL");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;


    public ProjectDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it the row id and assigns one when
        // an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"LABEL\" TEXT);"); // 1: Label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Project entity) {
        // Clearing comes first because a null field is simply not bound, so it must reach SQLite
        // as NULL rather than as a value left in the statement by an earlier entity.
        stmt.clearBindings();
 
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(1, Key);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(2, Label);
        }
    }

    @Override
    protected void attachEntity(Project entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset+0 is _id and
        // offset+1 is LABEL; a NULL column becomes a null field.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // Label
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Project entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, e.g. an insert with a null Key that
        // receives row 12 leaves getKey() returning 12.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Project entity) {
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
