package com.zallalor.planningpme.app;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.service.PlanningService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background synchronisation started after a planning refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeServiceTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * J9: once the first delay and then the interval have passed, the service syncs again (it
     * waited forever after its first pass), and it stops when the network goes.
     */
    @Test
    public void syncRepeatsEveryIntervalUntilTheNetworkGoes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing listens there: each pass fails at once, which is enough to see it run.
        APIHelper.setCustomer(app, "", "", "http://127.0.0.1:1/");
        final SynchronizeService service = Robolectric.buildService(SynchronizeService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(null));
        worker.start();
        for (int pass = 0; pass < 2; pass++) {
            elapse(service, worker);
            TestSupport.idleUntil(() -> PlanningService.getInstance() != null);
            TestSupport.idleUntil(() -> PlanningService.getInstance() == null);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        elapse(service, worker);
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /** Ends the delay the service waits for, once it waits. */
    private static void elapse(SynchronizeService service, Thread worker) throws Exception {
        TestSupport.idleUntil(() -> worker.getState() == Thread.State.TIMED_WAITING);
        synchronized (service) {
            service.notify();
        }
    }
}
