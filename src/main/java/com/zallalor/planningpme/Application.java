package com.zallalor.planningpme;

import com.zallalor.planningpme.dao.DaoSession;

import timber.log.Timber;

/**
 * The application: plants the log tree and hands out the shared database session.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * @return the running application, for code that is handed no context (ServiceProvider)
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * @return the one database session of DatabaseProvider
     */
    public DaoSession getDaoSession() {
        return DatabaseProvider.getSession(this);
    }
}
