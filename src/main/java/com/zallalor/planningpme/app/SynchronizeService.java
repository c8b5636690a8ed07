/*
 * Runs a background synchronization loop: after a first wait of five minutes it calls execute on a
 * PlanningTask while the network is available, then sleeps for an interval taken from the stored
 * parameter before going round again. onCreate builds the task with the service as both its
 * context and its listener, and onHandleIntent holds the service's own monitor for the whole loop
 * so that wait() can serve as a timed sleep. The loop ends when no network is available or when
 * the interval works out to zero. The listener callbacks do nothing.
 */
package com.zallalor.planningpme.app;

import android.app.IntentService;
import android.content.Intent;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.PlanningTaskListener;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.task.PlanningTask;
import com.selbedex.electricsheep.helper.ConnectivityHelper;

import timber.log.Timber;

public class SynchronizeService
        extends IntentService
        implements PlanningTaskListener {

    private PlanningTask planningTask;

    /**
     * Minutes to wait before the first run; set to 0 after that wait so later passes skip it,
     * giving 5 * 60000 = 300000 ms once.
     */
    private int beforeStart = 5;

    /**
     * 60 s * 1000 ms.
     */
    private static final int MINUTE_TO_MILLISECONDS = 60000;

    public SynchronizeService() {
        super("SynchronizeService");
    }

    @Override
    public void onCreate() {
        Timber.i("Starting service");
        super.onCreate();
        this.planningTask = new PlanningTask(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("Received start id %d: %s", startId, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Timber.i("Stopping service");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.i("Handling intent");

        // wait() may only be called while holding this object's monitor, so the lock covers the
        // entire loop.
        synchronized (this) {
            while (true) {
                try {
                    // Only the first pass waits here; wait(0) would wait forever.
                    if (beforeStart != 0) {
                        wait(beforeStart * MINUTE_TO_MILLISECONDS);
                    }
                    beforeStart = 0;
                } catch (InterruptedException e) {
                    Timber.e(e, e.getMessage());
                }

                if (ConnectivityHelper.isNetworkAvailable(this)) {
                    this.planningTask.execute();
                    // getSynchronization reads the database on each call, so the value tested and
                    // the value waited on come from two separate reads.
                    if(this.getSynchronization() != 0) {
                        try {
                            wait(this.getSynchronization());
                        } catch (InterruptedException e) {
                            Timber.e(e, e.getMessage());
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Gives the interval in milliseconds: 60 * 60000 = 3600000 when no parameter is stored,
     * otherwise the settings_new_data_values_short entry at index getNewData() parsed as minutes,
     * so an entry of "15" gives 900000 and an entry of "0" makes the caller stop.
     */
    private int getSynchronization() {
        Parameter parameter = DatabaseProvider.getParameter(this);

        return parameter == null ? MINUTE_TO_MILLISECONDS *  60
                : Integer.valueOf(getResources().getStringArray(R.array.settings_new_data_values_short)[parameter.getNewData()]) * MINUTE_TO_MILLISECONDS;
    }

    /**
     * The task's callbacks are not used by the loop, which goes on whatever the task reports.
     */
    @Override
    public void onPlanningRefresh() {

    }

    @Override
    public void onPlanningLock() {

    }

    @Override
    public void onPlanningRefreshed() {

    }

    @Override
    public void onPlanningError() {

    }

    @Override
    public void onPlanningProgress(int progress) {

    }
}
