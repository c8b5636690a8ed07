/*
 * Maps CustomerDataField rows, each a Long Key, a String Value and a customerId, to the
 * CUSTOMER_DATA_FIELD table through greenDAO's AbstractDao. The primary key is the local id in
 * _id, while Key and customerId are plain columns that the two _query methods filter on, one for
 * each to-many relation. Each of those queries is built once and then copied per thread on every
 * call. Property n is bound at index n+1 and read at offset+n.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.CustomerDataField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "CUSTOMER_DATA_FIELD".
*/
public class CustomerDataFieldDao extends AbstractDao<CustomerDataField, Long> {

    public static final String TABLENAME = "CUSTOMER_DATA_FIELD";

    /**
     * Properties of entity CustomerDataField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Key is not the primary key, so several rows may share one Key; the DataField relation
         * query collects them by it.
         */
        public final static Property Key = new Property(1, Long.class, "Key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "Value", false, "VALUE");
        public final static Property CustomerId = new Property(3, Long.class, "customerId", false, "CUSTOMER_ID");
    };

    private DaoSession daoSession;

    /**
     * Both queries are built lazily on first use and then kept for the life of this DAO.
     */
    private Query<CustomerDataField> dataField_CustomerDataFieldsQuery;
    private Query<CustomerDataField> customer_CustomerDataFieldsQuery;

    public CustomerDataFieldDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDataFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; a CUSTOMER_ID that matches no customer row is stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_DATA_FIELD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" INTEGER," + // 1: Key
                "\"VALUE\" TEXT," + // 2: Value
                "\"CUSTOMER_ID\" INTEGER);"); // 3: customerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_DATA_FIELD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerDataField entity) {
        // Clearing the reused statement first turns each skipped null field into NULL instead of a
        // value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the row id, which updateKeyAfterInsert
            // then copies back.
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
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(4, customerId);
        }
    }

    @Override
    protected void attachEntity(CustomerDataField entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class's attach step, so its relation lookups
        // can reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerDataField readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus the property's ordinal; a NULL column stays null,
        // so an unset Key is not read as 0.
        CustomerDataField entity = new CustomerDataField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // customerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerDataField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomerDataField entity, long rowId) {
        // The new row id goes into id; Key is left untouched.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerDataField entity) {
        if(entity != null) {
            // The DAO identifies rows by id, never by Key.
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
    
    /** Internal query to resolve the "CustomerDataFields" to-many relationship of DataField. */
    public List<CustomerDataField> _queryDataField_CustomerDataFields(Long Key) {
        // The lock only guards the one-time build, so two threads cannot both build and store the
        // query; running it happens outside the lock.
        synchronized (this) {
            if (dataField_CustomerDataFieldsQuery == null) {
                QueryBuilder<CustomerDataField> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, the single condition, which setParameter
                // fills on each call.
                queryBuilder.where(Properties.Key.eq(null));
                dataField_CustomerDataFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the calling thread's own copy, so setting its parameter cannot
        // change a query running on another thread.
        Query<CustomerDataField> query = dataField_CustomerDataFieldsQuery.forCurrentThread();
        query.setParameter(0, Key);
        return query.list();
    }

    /** Internal query to resolve the "CustomerDataFields" to-many relationship of Customer. */
    public List<CustomerDataField> _queryCustomer_CustomerDataFields(Long customerId) {
        synchronized (this) {
            if (customer_CustomerDataFieldsQuery == null) {
                QueryBuilder<CustomerDataField> queryBuilder = queryBuilder();
                // Same pattern on CUSTOMER_ID: the call returns every row whose customerId equals
                // the argument.
                queryBuilder.where(Properties.CustomerId.eq(null));
                customer_CustomerDataFieldsQuery = queryBuilder.build();
            }
        }
        Query<CustomerDataField> query = customer_CustomerDataFieldsQuery.forCurrentThread();
        query.setParameter(0, customerId);
        return query.list();
    }

}
