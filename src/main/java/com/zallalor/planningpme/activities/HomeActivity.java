/*
 * Entry screen offering a free sample, a customer login and an offline mode. Each onResume reads
 * the "stay" extra. Without it, the offline preference sends the user to WeekActivity in a new
 * cleared task with the sample-planning flag set, and a fully stored customer and user session
 * sends them to the saved period's activity through planning. The three buttons get their
 * listeners again on every resume.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.helper.CPUHelper;
import com.zallalor.planningpme.helper.PeriodHelper;
import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import timber.log.Timber;

/**
 * Home page
 */
public class HomeActivity extends AbstractActivity {

    /**
     * True when the intent asked to keep this screen shown; planning resets it to false instead of
     * leaving the screen.
     */
    private boolean stay = false;

    /**
     * Re-enables the customer account button whenever a message reaches it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            findViewById(R.id.login_customer_account).setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

    }

    @Override
    protected void onResume() {
        super.onResume();

        Timber.d(CPUHelper.info());

        // Read from the same intent on every resume, so it keeps the value the screen was started
        // with.
        stay = getIntent().getBooleanExtra("stay", false);

        if (!stay && PreferencesHelper.isOffline(this)) {
            Intent intent = new Intent(this, WeekActivity.class);

            // Static flag on AbstractPlanningActivity, set before the week view starts.
            AbstractPlanningActivity.SAMPLE_PLANNING = true;

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        findViewById(R.id.login_free_sample).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                freeSample();
            }
        });

        findViewById(R.id.login_customer_account).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                customerAccount();
            }
        });

        // Every stored credential must be present; e.g. a profile of 0 alone keeps the user on
        // this screen.
        if (!APIHelper.getCustomerLogin(this).equals("") && !APIHelper.getCustomerPassword(this).equals("")
                && !APIHelper.getCustomerUrl(this).equals("") && !APIHelper.getUserLogin(this).equals("")
                && !APIHelper.getUserPassword(this).equals("") && !APIHelper.getUserToken(this).equals("") && APIHelper.getUserProfile(this) != 0) {
            planning();
        }

        findViewById(R.id.login_offline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                offline();
            }
        });

    }

	/**
	 * Clic "Free sample"
	 */
	public void freeSample() {
		Intent intent = new Intent(this, SamplePlanningActivity.class);
		startActivity(intent);
	}

	/**
	 * Clic "Customer account"
	 */
	public void customerAccount() {
		Intent intent = new Intent(this, CustomerLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * To fast the planning by jumping the login data page 
	 */
	public void planning() {
		// With stay set, the shortcut is skipped for this resume and the screen stays open.
		if (stay) {
			stay = false;
		} else {
            // Opens the activity PeriodHelper picks in a new cleared task and finishes this one.
            Intent intent = new Intent(this, PeriodHelper.getPeriodActivity(this));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

    /**
     * Mode offline
     */
    public void offline() {
        // Same reset as disconnect in CustomerLoginActivity, but it also clears the customer and
        // sets the offline preference to true before opening OfflineActivity.
        APIHelper.setCustomer(this, "", "", "");
        APIHelper.setUser(this, "", "", "", 0);
        DatabaseProvider.deleteAll(this);
        Parameter parameter = DatabaseProvider.getParameter(this);
        if (parameter != null) {
            parameter.setSynchronize(0);
            parameter.setLabelTask("");
            parameter.setLabelUnavailability("");
            DatabaseProvider.getSession(getContext()).getParameterDao().insertOrReplace(parameter);
        }
        PreferencesHelper.putBoolean(getContext(), "Offline", true);
        Intent intent = new Intent(this, OfflineActivity.class);
        startActivity(intent);
    }

}
