package com.zallalor.planningpme;

import com.zallalor.planningpme.dao.DaoSession;

import timber.log.Timber;

/**
 * The application: plants the log tree and hands out the shared database session.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * @return the one database session of DatabaseProvider
     */
    public DaoSession getDaoSession() {
        return DatabaseProvider.getSession(this);
    }
}
