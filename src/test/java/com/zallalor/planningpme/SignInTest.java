package com.zallalor.planningpme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in jobs against the replacement server: free sample (J2), customer account (J3), user
 * login (J4) and the test screen (J6).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * J6: the test screen's loginUser button logs in at the stored customer URL and stores the
     * user; getPlanning then downloads the sample and stores it.
     */
    @Test
    public void testScreenLoginUserStoresTheUserAndGetPlanningStoresThePlanning() throws Exception {
        final Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // A test beginning behind the licence check: the customer URL is stored here.
        APIHelper.setCustomer(activity, "", "", TestSupport.SAMPLE_URL);

        activity.findViewById(R.id.test_login_user).performClick();
        TestSupport.idleUntil(() -> !APIHelper.getUserToken(activity).isEmpty());

        assertEquals("Admin", APIHelper.getUserLogin(activity));
        assertEquals(511, APIHelper.getUserProfile(activity));

        activity.findViewById(R.id.test_get_planning).performClick();
        TestSupport.idleUntil(() -> DatabaseProvider.getPlanning(activity).getDateSync() != 0);

        assertEquals(12, DatabaseProvider.getSession(activity).getDoDao().count());
        assertEquals(4, DatabaseProvider.getSession(activity).getResourceDao().count());
        assertEquals("Technician", DatabaseProvider.getParameter(activity).getLabelResource());
    }
}
