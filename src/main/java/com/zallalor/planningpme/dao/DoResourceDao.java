/*
 * Maps DoResource entities to the two-column DO_RESOURCE table through greenDAO's AbstractDao,
 * with Void as the key type. readKey, getKey and updateKeyAfterInsert therefore all return null,
 * and no entity carries a key. bindValues writes DO_OBJECT_ID and RESOURCE_ID to parameters 1 and
 * 2, and the readEntity overloads read them back at offset and offset + 1. attachEntity gives each
 * entity the session, and one lazily built, cached query lists the rows for a given DO_OBJECT_ID.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.DoResource;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "DO_RESOURCE".
 * The table has no primary key: rows are only inserted, queried and deleted in bulk.
*/
public class DoResourceDao extends AbstractDao<DoResource, Void> {

    public static final String TABLENAME = "DO_RESOURCE";

    /**
     * Properties of entity DoResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Neither property is flagged as a primary key. Ordinals 0 and 1 match the CREATE TABLE
         * column order and the cursor offsets used in readEntity.
         */
        public final static Property DoObjectId = new Property(0, Long.class, "doObjectId", false, "DO_OBJECT_ID");
        public final static Property ResourceId = new Property(1, Long.class, "resourceId", false, "RESOURCE_ID");
    };

    private DaoSession daoSession;

    private Query<DoResource> do_DoResourcesQuery;

    public DoResourceDao(DaoConfig config) {
        super(config);
    }
    
    public DoResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key or unique constraint is declared, so the same pair of ids can be inserted more
        // than once and both rows are kept.
        db.execSQL("CREATE TABLE " + constraint + "\"DO_RESOURCE\" (" + //
                "\"DO_OBJECT_ID\" INTEGER," + // 0: doObjectId
                "\"RESOURCE_ID\" INTEGER);"); // 1: resourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DO_RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoResource entity) {
        // Clearing makes a null field go in as NULL instead of inheriting the previous entity's
        // value in the reused statement.
        stmt.clearBindings();
 
        Long doObjectId = entity.getDoObjectId();
        if (doObjectId != null) {
            stmt.bindLong(1, doObjectId);
        }
 
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(2, resourceId);
        }
    }

    @Override
    protected void attachEntity(DoResource entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity after the base attach; it is null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column to read, so the result is null whatever the cursor holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DoResource readEntity(Cursor cursor, int offset) {
        DoResource entity = new DoResource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // doObjectId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // resourceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoResource entity, int offset) {
        entity.setDoObjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DoResource entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DoResource entity) {
        // Returns null for every entity, matching readKey and updateKeyAfterInsert.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "DoResources" to-many relationship of Do. */
    public List<DoResource> _queryDo_DoResources(Long doObjectId) {
        // The query is built once under the lock. After that, each call takes a per-thread
        // instance and binds doObjectId into parameter 0. A null doObjectId matches no rows,
        // because SQL equality with NULL is never true.
        synchronized (this) {
            if (do_DoResourcesQuery == null) {
                QueryBuilder<DoResource> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DoObjectId.eq(null));
                do_DoResourcesQuery = queryBuilder.build();
            }
        }
        Query<DoResource> query = do_DoResourcesQuery.forCurrentThread();
        query.setParameter(0, doObjectId);
        return query.list();
    }

}
