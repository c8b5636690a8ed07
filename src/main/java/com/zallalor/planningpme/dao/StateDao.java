/*
 * Maps State entities to the STATE table for greenDAO's AbstractDao, using five nullable columns:
 * Key as the _id primary key, then LABEL, ORDER and two colour strings. bindValues writes them
 * into a statement, readEntity rebuilds them from a cursor row, and updateKeyAfterInsert copies
 * the assigned row id back into Key. Every field is a reference type, so a null field is stored as
 * NULL and read back as null.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.State;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STATE".
*/
public class StateDao extends AbstractDao<State, Long> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 here must match the column order in createTable and the offsets used by
         * both readEntity methods.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Label = new Property(1, String.class, "Label", false, "LABEL");
        public final static Property Order = new Property(2, Integer.class, "Order", false, "ORDER");
        public final static Property TextColor = new Property(3, String.class, "TextColor", false, "TEXT_COLOR");
        public final static Property BackColor = new Property(4, String.class, "BackColor", false, "BACK_COLOR");
    };


    public StateDao(DaoConfig config) {
        super(config);
    }
    
    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, usable as a column name only because the identifiers are
        // double-quoted.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"LABEL\" TEXT," + // 1: Label
                "\"ORDER\" INTEGER," + // 2: Order
                "\"TEXT_COLOR\" TEXT," + // 3: TextColor
                "\"BACK_COLOR\" TEXT);"); // 4: BackColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, State entity) {
        // Clearing first matters because null fields are skipped rather than bound, so without it
        // a value from an earlier entity could remain in their place instead of NULL.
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
            // Order is widened to a long for binding; a null Order leaves the column NULL because
            // of the clearBindings above.
            stmt.bindLong(3, Order);
        }
 
        String TextColor = entity.getTextColor();
        if (TextColor != null) {
            stmt.bindString(4, TextColor);
        }
 
        String BackColor = entity.getBackColor();
        if (BackColor != null) {
            stmt.bindString(5, BackColor);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public State readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offsets 0 to 4 follow
        // the table's column order; each NULL column becomes a null field.
        State entity = new State( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Label
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TextColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // BackColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt narrows the stored integer back to Order; a NULL column gives null rather than 0.
        entity.setOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTextColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(State entity, long rowId) {
        // SQLite assigns the row id when Key is null at insert, e.g. 3, and it is copied here so
        // the entity then has Key 3.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(State entity) {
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
