/*
 * Maps Resource entities to the RESOURCE table for greenDAO's AbstractDao: the schema methods
 * create and drop the table, bindValues writes the seven columns into a statement, and the read
 * methods rebuild an entity from a cursor row. Access differs from the other fields: it is a
 * primitive int in a NOT NULL column and is always written. Selected is stored as an integer and
 * turned back into a Boolean on read.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Resource;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESOURCE".
*/
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Label = new Property(1, String.class, "Label", false, "LABEL");
        public final static Property Order = new Property(2, Integer.class, "Order", false, "ORDER");
        /**
         * int.class marks a primitive, so the entity's Access cannot be null, matching the NOT
         * NULL column.
         */
        public final static Property Access = new Property(3, int.class, "Access", false, "ACCESS");
        public final static Property TextColor = new Property(4, String.class, "TextColor", false, "TEXT_COLOR");
        public final static Property BackColor = new Property(5, String.class, "BackColor", false, "BACK_COLOR");
        public final static Property Selected = new Property(6, Boolean.class, "Selected", false, "SELECTED");
    };


    public ResourceDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are double-quoted, which lets the ORDER column use an SQL keyword as its
        // name; this column order fixes bind indexes 1 to 7 and cursor offsets 0 to 6.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"LABEL\" TEXT," + // 1: Label
                "\"ORDER\" INTEGER," + // 2: Order
                "\"ACCESS\" INTEGER NOT NULL ," + // 3: Access
                "\"TEXT_COLOR\" TEXT," + // 4: TextColor
                "\"BACK_COLOR\" TEXT," + // 5: BackColor
                "\"SELECTED\" INTEGER);"); // 6: Selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Resource entity) {
        // Clearing first means each null field skipped below ends up as NULL instead of keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(1, Key);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(2, Label);
        }
 
        Integer Order = entity.getOrder();
        if (Order != null) {
            // Order is an Integer but is bound with bindLong, which widens it to a long; a null
            // Order leaves the column NULL.
            stmt.bindLong(3, Order);
        }
        // Bound with no null check because Access is a primitive int, so the NOT NULL column
        // always receives a value.
        stmt.bindLong(4, entity.getAccess());
 
        String TextColor = entity.getTextColor();
        if (TextColor != null) {
            stmt.bindString(5, TextColor);
        }
 
        String BackColor = entity.getBackColor();
        if (BackColor != null) {
            stmt.bindString(6, BackColor);
        }
 
        Boolean Selected = entity.getSelected();
        if (Selected != null) {
            // Booleans are stored as integers: true binds 1L, false binds 0L, and null leaves
            // SELECTED NULL.
            stmt.bindLong(7, Selected ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        Resource entity = new Resource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Label
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Order
            cursor.getInt(offset + 3), // Access
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TextColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // BackColor
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // Selected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Same conversions as the constructor path above, but written into an existing entity
        // instead of a new one.
        entity.setAccess(cursor.getInt(offset + 3));
        entity.setTextColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelected(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Resource entity, long rowId) {
        // The row id SQLite assigned, e.g. 9 for an insert with a null Key, becomes the entity's
        // Key.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Resource entity) {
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
