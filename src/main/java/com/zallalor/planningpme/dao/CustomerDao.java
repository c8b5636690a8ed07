/*
 * Maps Customer entities to the CUSTOMER table of SQLite through greenDAO's AbstractDao and reads
 * them back. The Properties ordinals, the bind indexes in bindValues and the cursor offsets in
 * both readEntity methods follow one column order: property n is bound at index n+1 and read at
 * offset+n, so a change to one must be made to all. Customer's Key is the primary key itself, held
 * in the _id column, and updateKeyAfterInsert writes the row id back into it after an insert. When
 * AbstractDao attaches an entity, attachEntity also hands it this DAO's session.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Customer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CUSTOMER".
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key is the only property flagged as primary key and it maps to _id, so a customer's Key
         * and its SQLite row id are the same number.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Label = new Property(1, String.class, "Label", false, "LABEL");
        public final static Property FirstName = new Property(2, String.class, "FirstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "LastName", false, "LAST_NAME");
        public final static Property Company = new Property(4, String.class, "Company", false, "COMPANY");
        public final static Property Address = new Property(5, String.class, "Address", false, "ADDRESS");
        public final static Property ZipCode = new Property(6, String.class, "ZipCode", false, "ZIP_CODE");
        public final static Property City = new Property(7, String.class, "City", false, "CITY");
        public final static Property Country = new Property(8, String.class, "Country", false, "COUNTRY");
        public final static Property Phone = new Property(9, String.class, "Phone", false, "PHONE");
        public final static Property Mobile = new Property(10, String.class, "Mobile", false, "MOBILE");
        public final static Property Fax = new Property(11, String.class, "Fax", false, "FAX");
        public final static Property Email = new Property(12, String.class, "Email", false, "EMAIL");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;


    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does nothing instead of making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so a customer inserted
        // with a null Key gets the next free id. Every other column is nullable TEXT, which
        // matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"LABEL\" TEXT," + // 1: Label
                "\"FIRST_NAME\" TEXT," + // 2: FirstName
                "\"LAST_NAME\" TEXT," + // 3: LastName
                "\"COMPANY\" TEXT," + // 4: Company
                "\"ADDRESS\" TEXT," + // 5: Address
                "\"ZIP_CODE\" TEXT," + // 6: ZipCode
                "\"CITY\" TEXT," + // 7: City
                "\"COUNTRY\" TEXT," + // 8: Country
                "\"PHONE\" TEXT," + // 9: Phone
                "\"MOBILE\" TEXT," + // 10: Mobile
                "\"FAX\" TEXT," + // 11: Fax
                "\"EMAIL\" TEXT);"); // 12: Email
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Customer entity) {
        // The statement is reused from one entity to the next; clearing it first makes each null
        // field below, which is skipped rather than bound, go in as NULL instead of keeping the
        // previous customer's value.
        stmt.clearBindings();
 
        Long Key = entity.getKey();
        if (Key != null) {
            // SQLite bind indexes start at 1, so Key (ordinal 0) goes to index 1 and Email
            // (ordinal 12) to index 13.
            stmt.bindLong(1, Key);
        }
 
        String Label = entity.getLabel();
        if (Label != null) {
            stmt.bindString(2, Label);
        }
 
        String FirstName = entity.getFirstName();
        if (FirstName != null) {
            stmt.bindString(3, FirstName);
        }
 
        String LastName = entity.getLastName();
        if (LastName != null) {
            stmt.bindString(4, LastName);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(5, Company);
        }
 
        String Address = entity.getAddress();
        if (Address != null) {
            stmt.bindString(6, Address);
        }
 
        String ZipCode = entity.getZipCode();
        if (ZipCode != null) {
            stmt.bindString(7, ZipCode);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(8, City);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(9, Country);
        }
 
        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(10, Phone);
        }
 
        String Mobile = entity.getMobile();
        if (Mobile != null) {
            stmt.bindString(11, Mobile);
        }
 
        String Fax = entity.getFax();
        if (Fax != null) {
            stmt.bindString(12, Fax);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(13, Email);
        }
    }

    @Override
    protected void attachEntity(Customer entity) {
        super.attachEntity(entity);
        // Runs after the base class's attach step and gives the entity this DAO's session, through
        // which the entity can reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: with offset 0 the key is
        // column 0, and with offset 13, after another 13-column entity in a joined row, it is
        // column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Builds a new Customer with each value read at offset plus its ordinal; a NULL column
        // becomes a null field, not 0 or an empty string.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FirstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ZipCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // City
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Country
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Mobile
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Fax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // Email
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Refreshes an existing entity in place from the same offsets as the constructor form
        // above, overwriting every field, the key included.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZipCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Customer entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in Key lets getKey find the entity
        // afterwards. If Key was already set before the insert, rowId equals it.
        entity.setKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Customer entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that customers can be changed, for example by updateKeyAfterInsert
        // setting the key after an insert.
        return true;
    }
    
}
