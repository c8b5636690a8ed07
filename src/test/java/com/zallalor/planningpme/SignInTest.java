package com.zallalor.planningpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallalor.planningpme.activities.CustomerLoginActivity;
import com.zallalor.planningpme.activities.SamplePlanningActivity;
import com.zallalor.planningpme.activities.UserLoginActivity;
import com.zallalor.planningpme.activities.WeekActivity;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /**
     * J2: the samples of the device language are listed; picking one stores its URL and opens the
     * user login, whose login opens the sample.
     */
    @Test
    public void pickedSampleIsStoredAndOpensTheUserLogin() throws Exception {
        final SamplePlanningActivity activity = Robolectric.buildActivity(SamplePlanningActivity.class).setup().get();
        final Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        TestSupport.idleUntil(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getCount());
        assertEquals("Maintenance and repair", spinner.getItemAtPosition(1));

        spinner.setSelection(1);
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("", false));
        assertEquals(TestSupport.SAMPLE_URL, APIHelper.getCustomerUrl(activity));

        // In sample mode a login the server answers with nothing opens the sample all the same.
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.connect).performClick();
        TestSupport.idleUntil(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && WeekActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** J2 without a network: the error dialog is shown, and its OK closes the screen. */
    @Test
    public void samplesErrorIsToldAndClosesTheScreen() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        final SamplePlanningActivity activity = Robolectric.buildActivity(SamplePlanningActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sample_planning_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** J3: the licence server's stand-in refuses: no customer is stored and the screen stays. */
    @Test
    public void customerLoginIsRefused() throws Exception {
        final CustomerLoginActivity activity = Robolectric.buildActivity(CustomerLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText("customer");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");

        activity.findViewById(R.id.connect).performClick();
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.idleUntil(() -> !progress.isShowing());

        assertEquals("", APIHelper.getCustomerLogin(activity));
        assertEquals("", APIHelper.getCustomerUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** J4: a good login stores token and profile and opens the week view; a wrong password is told. */
    @Test
    public void userLoginStoresTheSessionOrTellsWrongCredentials() throws Exception {
        APIHelper.setCustomer(RuntimeEnvironment.getApplication(), "", "", TestSupport.SAMPLE_URL);
        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText("admin");
        ((EditText) activity.findViewById(R.id.password)).setText("");

        activity.findViewById(R.id.connect).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(WeekActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(APIHelper.getUserToken(activity).isEmpty());
        assertEquals(511, APIHelper.getUserProfile(activity));

        ((EditText) activity.findViewById(R.id.password)).setText("wrong");
        activity.findViewById(R.id.connect).performClick();
        TestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals(activity.getString(R.string.customer_login_wrong),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
