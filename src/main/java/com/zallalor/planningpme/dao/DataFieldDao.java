/*
 * Maps DataField objects to rows of the DATA_FIELD table for greenDAO. Properties, the CREATE
 * TABLE statement, bindValues and both readEntity methods all follow one fixed order of 14
 * columns: a column's ordinal is its cursor offset and, plus one, its statement parameter index.
 * Adding or moving a column means changing all of these together. The key callbacks connect the
 * _id column with the entity's Key, and attachEntity hands each managed entity the session.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.DataField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DATA_FIELD".
*/
public class DataFieldDao extends AbstractDao<DataField, Long> {

    /**
     * Same name as the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DATA_FIELD";

    /**
     * Properties of entity DataField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Key
         * is the single primary key and lives in the _id column.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Column = new Property(1, int.class, "Column", false, "COLUMN");
        public final static Property Data = new Property(2, String.class, "Data", false, "DATA");
        public final static Property Default = new Property(3, String.class, "Default", false, "DEFAULT");
        public final static Property Destination = new Property(4, int.class, "Destination", false, "DESTINATION");
        public final static Property Field = new Property(5, String.class, "Field", false, "FIELD");
        public final static Property Label = new Property(6, String.class, "Label", false, "LABEL");
        public final static Property Length = new Property(7, int.class, "Length", false, "LENGTH");
        /**
         * Stored as an INTEGER 0 or 1, since the column is declared INTEGER and bindValues writes
         * 1L or 0L.
         */
        public final static Property Mandatory = new Property(8, boolean.class, "Mandatory", false, "MANDATORY");
        public final static Property Options = new Property(9, int.class, "Options", false, "OPTIONS");
        public final static Property Order = new Property(10, int.class, "Order", false, "ORDER");
        public final static Property Type = new Property(11, int.class, "Type", false, "TYPE");
        public final static Property Width = new Property(12, int.class, "Width", false, "WIDTH");
        public final static Property Height = new Property(13, int.class, "Height", false, "HEIGHT");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;


    public DataFieldDao(DaoConfig config) {
        super(config);
    }
    
    public DataFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DATA_FIELD"
        // (...), so running it against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are quoted because several, such as DEFAULT, ORDER and COLUMN, are SQL keywords.
        // _id INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with NULL there
        // gets a new rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_FIELD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"COLUMN\" INTEGER NOT NULL ," + // 1: Column
                "\"DATA\" TEXT," + // 2: Data
                "\"DEFAULT\" TEXT," + // 3: Default
                "\"DESTINATION\" INTEGER NOT NULL ," + // 4: Destination
                "\"FIELD\" TEXT," + // 5: Field
                "\"LABEL\" TEXT," + // 6: Label
                "\"LENGTH\" INTEGER NOT NULL ," + // 7: Length
                "\"MANDATORY\" INTEGER NOT NULL ," + // 8: Mandatory
                "\"OPTIONS\" INTEGER NOT NULL ," + // 9: Options
                "\"ORDER\" INTEGER NOT NULL ," + // 10: Order
                "\"TYPE\" INTEGER NOT NULL ," + // 11: Type
                "\"WIDTH\" INTEGER NOT NULL ," + // 12: Width
                "\"HEIGHT\" INTEGER NOT NULL );"); // 13: Height
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_FIELD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DataField entity) {
        // The statement can be reused across entities, so old bindings are cleared first; a
        // nullable field that is null is then left unbound and goes in as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null Key leaves parameter 1 NULL, so SQLite assigns the next rowid and
        // updateKeyAfterInsert copies it back.
        Long Key = entity.getKey();
        if (Key != null) {
            stmt.bindLong(1, Key);
        }
        // Primitive fields are always bound; the index is the ordinal plus one, for example Column
        // with ordinal 1 goes to parameter 2.
        stmt.bindLong(2, entity.getColumn());
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(3, Data);
        }
 
        String Default = entity.getDefault();
        if (Default != null) {
            stmt.bindString(4, Default);
        }
        stmt.bindLong(5, entity.getDestination());
 
        String Field = entity.getField();
        if (Field != null) {
            stmt.bindString(6, Field);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(7, Label);
        }
        stmt.bindLong(8, entity.getLength());
        // Mandatory true is written as 1 and false as 0, matching the != 0 test in readEntity.
        stmt.bindLong(9, entity.getMandatory() ? 1L: 0L);
        stmt.bindLong(10, entity.getOptions());
        stmt.bindLong(11, entity.getOrder());
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getWidth());
        stmt.bindLong(14, entity.getHeight());
    }

    @Override
    protected void attachEntity(DataField entity) {
        // The base call registers the entity with the DAO and its identity scope; the session is
        // set afterwards so the entity can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read from
        // column offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataField readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i; for example with offset 0, a 1 in column 8 makes
        // Mandatory true. TEXT columns become null when SQL NULL, while NOT NULL integer columns
        // are read directly.
        DataField entity = new DataField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.getInt(offset + 1), // Column
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Default
            cursor.getInt(offset + 4), // Destination
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Field
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Label
            cursor.getInt(offset + 7), // Length
            cursor.getShort(offset + 8) != 0, // Mandatory
            cursor.getInt(offset + 9), // Options
            cursor.getInt(offset + 10), // Order
            cursor.getInt(offset + 11), // Type
            cursor.getInt(offset + 12), // Width
            cursor.getInt(offset + 13) // Height
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataField entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor path,
        // so objects other code already holds see the current row.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColumn(cursor.getInt(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefault(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDestination(cursor.getInt(offset + 4));
        entity.setField(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLength(cursor.getInt(offset + 7));
        entity.setMandatory(cursor.getShort(offset + 8) != 0);
        entity.setOptions(cursor.getInt(offset + 9));
        entity.setOrder(cursor.getInt(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setWidth(cursor.getInt(offset + 12));
        entity.setHeight(cursor.getInt(offset + 13));
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DataField entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes of this
        // object hit the same row.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DataField entity) {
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
        // Returning true lets greenDAO write changes to existing DATA_FIELD rows through this DAO.
        return true;
    }

}
