/*
 * Maps ProjectDataField entities to the PROJECT_DATA_FIELD table through greenDAO's AbstractDao,
 * binding and reading four columns in the fixed order id, KEY, VALUE, PROJECT_ID. The primary key
 * is the id column, and Key is an ordinary column here. Two query methods fetch the rows whose KEY
 * or PROJECT_ID equals a given value, each building its query once under a lock and then running a
 * per-thread copy of it.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.ProjectDataField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PROJECT_DATA_FIELD".
*/
public class ProjectDataFieldDao extends AbstractDao<ProjectDataField, Long> {

    public static final String TABLENAME = "PROJECT_DATA_FIELD";

    /**
     * Properties of entity ProjectDataField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike in ProjectDao, Key is not the primary key here (flag false): it is the plain KEY
         * column, matched by _queryDataField_ProjectDataFields.
         */
        public final static Property Key = new Property(1, Long.class, "Key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "Value", false, "VALUE");
        public final static Property ProjectId = new Property(3, Long.class, "projectId", false, "PROJECT_ID");
    };

    private DaoSession daoSession;

    /**
     * Built on first use by the matching query method and reused on every later call.
     */
    private Query<ProjectDataField> dataField_ProjectDataFieldsQuery;
    private Query<ProjectDataField> project_ProjectDataFieldsQuery;

    public ProjectDataFieldDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectDataFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay id, KEY, VALUE, PROJECT_ID, since bind indexes 1 to 4 and cursor
        // offsets 0 to 3 follow it.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_DATA_FIELD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" INTEGER," + // 1: Key
                "\"VALUE\" TEXT," + // 2: Value
                "\"PROJECT_ID\" INTEGER);"); // 3: projectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_DATA_FIELD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectDataField entity) {
        // Clearing first makes any null field reach SQLite as NULL, because null fields below are
        // skipped rather than bound, so no value from an earlier entity can remain in the
        // statement.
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
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(4, projectId);
        }
    }

    @Override
    protected void attachEntity(ProjectDataField entity) {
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
    public ProjectDataField readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; each column is checked
        // for NULL so the Long and String fields come back null instead of 0 or empty.
        ProjectDataField entity = new ProjectDataField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // projectId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectDataField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProjectDataField entity, long rowId) {
        // The row id goes into id, not Key, because id is the primary key; e.g. a row inserted as
        // 40 gets id 40 while Key keeps its own value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProjectDataField entity) {
        // Returns id rather than the Key field, since the primary key of this table is id; a null
        // entity gives null.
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
    
    /** Internal query to resolve the "ProjectDataFields" to-many relationship of DataField. */
    public List<ProjectDataField> _queryDataField_ProjectDataFields(Long Key) {
        // The lock only guards building the shared query, so two threads calling at once build it
        // just once; running the query happens outside the lock.
        synchronized (this) {
            if (dataField_ProjectDataFieldsQuery == null) {
                QueryBuilder<ProjectDataField> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.Key.eq(null));
                dataField_ProjectDataFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting its parameter
        // cannot change a query another thread is running.
        Query<ProjectDataField> query = dataField_ProjectDataFieldsQuery.forCurrentThread();
        query.setParameter(0, Key);
        // E.g. Key 7 returns the rows whose KEY column is 7; if no row matches, the list is empty.
        return query.list();
    }

    /** Internal query to resolve the "ProjectDataFields" to-many relationship of Project. */
    public List<ProjectDataField> _queryProject_ProjectDataFields(Long projectId) {
        synchronized (this) {
            if (project_ProjectDataFieldsQuery == null) {
                QueryBuilder<ProjectDataField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_ProjectDataFieldsQuery = queryBuilder.build();
            }
        }
        // Same pattern as above over PROJECT_ID: for projectId 5 the per-thread query binds 5 and
        // lists the rows whose PROJECT_ID is 5.
        Query<ProjectDataField> query = project_ProjectDataFieldsQuery.forCurrentThread();
        query.setParameter(0, projectId);
        return query.list();
    }

}
