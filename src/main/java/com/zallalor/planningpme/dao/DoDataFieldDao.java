/*
 * Maps DoDataField entities to rows of the DO_DATA_FIELD SQLite table through greenDAO's
 * AbstractDao, keyed by the Long row id in the _id column. Writes go through bindValues, which
 * fills the four statement parameters in column order. Reads go through readKey and the two
 * readEntity overloads, which use the same order shifted by a cursor offset. attachEntity hands
 * the DAO's session to each entity, and two lazily built, cached queries list the rows that share
 * a DO_OBJECT_ID or a KEY value. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the cursor offsets must stay aligned.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.DoDataField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "DO_DATA_FIELD".
*/
public class DoDataFieldDao extends AbstractDao<DoDataField, Long> {

    public static final String TABLENAME = "DO_DATA_FIELD";

    /**
     * Properties of entity DoDataField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key. Each ordinal is also the cursor column read
         * relative to offset, and one less than the parameter index used in bindValues, so Value
         * is read at offset + 2 and bound at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, Long.class, "Key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "Value", false, "VALUE");
        public final static Property DoObjectId = new Property(3, Long.class, "doObjectId", false, "DO_OBJECT_ID");
    };

    /**
     * Kept so attachEntity can pass it to each entity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Both queries are null until the matching _query method first runs, and are reused after
     * that.
     */
    private Query<DoDataField> do_DoDataFieldsQuery;
    private Query<DoDataField> dataField_DoDataFieldsQuery;

    public DoDataFieldDao(DaoConfig config) {
        super(config);
    }
    
    public DoDataFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid alias, so an
        // insert with that parameter left NULL lets the database choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"DO_DATA_FIELD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" INTEGER," + // 1: Key
                "\"VALUE\" TEXT," + // 2: Value
                "\"DO_OBJECT_ID\" INTEGER);"); // 3: doObjectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DO_DATA_FIELD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoDataField entity) {
        // The statement is reused, so clearing first makes every field skipped below go in as NULL
        // rather than keep the previous entity's value.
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
 
        Long doObjectId = entity.getDoObjectId();
        if (doObjectId != null) {
            stmt.bindLong(4, doObjectId);
        }
    }

    /**
     * Runs the base attach, then gives the entity this DAO's session, which is null if the
     * one-argument constructor built the DAO.
     */
    @Override
    protected void attachEntity(DoDataField entity) {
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
    public DoDataField readEntity(Cursor cursor, int offset) {
        DoDataField entity = new DoDataField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // doObjectId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoDataField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoDataField entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the row's id. Storing
        // it here lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoDataField entity) {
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
    
    /** Internal query to resolve the "DoDataFields" to-many relationship of Do. */
    public List<DoDataField> _queryDo_DoDataFields(Long doObjectId) {
        // The lock guards only the one-time build, so two threads racing on the first call still
        // end up with one shared query.
        synchronized (this) {
            if (do_DoDataFieldsQuery == null) {
                QueryBuilder<DoDataField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DoObjectId.eq(null));
                do_DoDataFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting parameter 0
        // does not disturb other callers. A null doObjectId matches no rows, because SQL equality
        // with NULL is never true.
        Query<DoDataField> query = do_DoDataFieldsQuery.forCurrentThread();
        query.setParameter(0, doObjectId);
        return query.list();
    }

    /** Internal query to resolve the "DoDataFields" to-many relationship of DataField. */
    public List<DoDataField> _queryDataField_DoDataFields(Long Key) {
        synchronized (this) {
            if (dataField_DoDataFieldsQuery == null) {
                QueryBuilder<DoDataField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Key.eq(null));
                dataField_DoDataFieldsQuery = queryBuilder.build();
            }
        }
        // Same pattern with a filter on KEY: a Key of 5 returns every row whose KEY column holds
        // 5.
        Query<DoDataField> query = dataField_DoDataFieldsQuery.forCurrentThread();
        query.setParameter(0, Key);
        return query.list();
    }

}
