/*
 * Checks that the launcher intent opens the home screen with its three entries labelled from their
 * string resources. The customer account entry must be enabled. reset runs first so no session
 * stored by an earlier test makes home forward elsewhere.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherShowsTheThreeEntries() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the package manager, as the system starts the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();

        assertEquals(home.getString(R.string.login_free_sample),
                ((TextView) home.findViewById(R.id.login_free_sample)).getText().toString());
        assertEquals(home.getString(R.string.login_customer_account),
                ((TextView) home.findViewById(R.id.login_customer_account)).getText().toString());
        // With nothing stored, the customer account entry must accept clicks.
        assertTrue(home.findViewById(R.id.login_customer_account).isEnabled());
        assertEquals(home.getString(R.string.login_offline),
                ((TextView) home.findViewById(R.id.login_offline)).getText().toString());
    }
}
