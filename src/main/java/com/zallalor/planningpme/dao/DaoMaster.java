/*
 * Sets up the greenDAO schema for seventeen entity tables: it can create or drop every table, and
 * it registers each DAO class so sessions can be opened over one SQLiteDatabase. OpenHelper
 * creates the tables when Android first builds the database. DevOpenHelper handles any version
 * change by dropping everything and recreating it, which loses stored data. Construct DaoMaster
 * with an open database, then call newSession to get a DaoSession that shares the registered DAO
 * configurations.
 */
package com.zallalor.planningpme.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and the base class; raising it makes Android call onUpgrade
     * on existing databases, which under DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this can run over a database that already holds some of these
        // tables; onCreate passes false because a fresh database has none.
        DataFieldDao.createTable(db, ifNotExists);
        DoDao.createTable(db, ifNotExists);
        DoDataFieldDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        CustomerDataFieldDao.createTable(db, ifNotExists);
        EquipmentDao.createTable(db, ifNotExists);
        EquipmentDataFieldDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ProjectDataFieldDao.createTable(db, ifNotExists);
        ResourceDao.createTable(db, ifNotExists);
        DoResourceDao.createTable(db, ifNotExists);
        StateDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        UnavailabilityDao.createTable(db, ifNotExists);
        PerformanceDao.createTable(db, ifNotExists);
        ParameterDao.createTable(db, ifNotExists);
        PlanningDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, tables that are absent are skipped instead of
        // causing an error; the order mirrors createAllTables.
        DataFieldDao.dropTable(db, ifExists);
        DoDao.dropTable(db, ifExists);
        DoDataFieldDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        CustomerDataFieldDao.dropTable(db, ifExists);
        EquipmentDao.dropTable(db, ifExists);
        EquipmentDataFieldDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ProjectDataFieldDao.dropTable(db, ifExists);
        ResourceDao.dropTable(db, ifExists);
        DoResourceDao.dropTable(db, ifExists);
        StateDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        UnavailabilityDao.dropTable(db, ifExists);
        PerformanceDao.dropTable(db, ifExists);
        ParameterDao.dropTable(db, ifExists);
        PlanningDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses; onCreate builds the full schema at
     * SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Android compares this version with the one stored in the database file to decide
            // whether onCreate or onUpgrade runs.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then calling onCreate rebuilds an empty schema, so every stored row is
            // lost whatever oldVersion and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each DAO must be registered here before newSession is called, because sessions are built
     * from the daoConfigMap these calls fill.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataFieldDao.class);
        registerDaoClass(DoDao.class);
        registerDaoClass(DoDataFieldDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(CustomerDataFieldDao.class);
        registerDaoClass(EquipmentDao.class);
        registerDaoClass(EquipmentDataFieldDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ProjectDataFieldDao.class);
        registerDaoClass(ResourceDao.class);
        registerDaoClass(DoResourceDao.class);
        registerDaoClass(StateDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(UnavailabilityDao.class);
        registerDaoClass(PerformanceDao.class);
        registerDaoClass(ParameterDao.class);
        registerDaoClass(PlanningDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope makes each session cache its entities, so repeated loads of the
        // same key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example None to skip entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
