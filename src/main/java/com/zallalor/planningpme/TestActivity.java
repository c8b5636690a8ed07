/*
 * Activity with hand-driven calls to the login and planning services, each method taking a View so
 * a layout can bind it as a click handler. loginCustomer sends fixed customer credentials and on
 * success stores them with the returned service URL through APIHelper; loginUser does the same for
 * the user credentials, the returned token and the profile. getPlanning reads that stored user
 * token back into its request, so the request only carries a token after a user login has
 * succeeded. Errors are shown in a dialog or written to the log.
 */
package com.zallalor.planningpme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginCustomerRequest;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginCustomerResponse;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.api.service.LoginCustomerService;
import com.zallalor.planningpme.api.service.LoginUserService;
import com.zallalor.planningpme.api.service.PlanningService;
import com.zallalor.planningpme.model.Planning;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zallalor.planningpme.api.R.layout.activity_test);
	}

	public void loginCustomer(final View v) {
		final LoginCustomerRequest request = new LoginCustomerRequest();
		request.Login = "demo_customer";
		request.Password = "PASSWORD_PLACEHOLDER";
		request.Terminal = "TERMINAL_ID_PLACEHOLDER";
		new LoginCustomerService(new SimpleObserver<LoginCustomerResponse>() {
			@Override
			public void onDone(final LoginCustomerResponse response) {
				// The request fields are stored rather than anything echoed by the response, so
				// what is saved is exactly what was sent.
				APIHelper.setCustomer(TestActivity.this, request.Login,
						request.Password, response.ServiceUrl);
			}

			@Override
			public void onError(final Throwable t) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						TestActivity.this);
				builder.setTitle("loginCustomer").setMessage(
						"loginCustomer: " + t.getMessage()).setPositiveButton(
						"OK", null);
				builder.create().show();
			}
		}).fetch(request);

	}

	public void loginUser(final View v) {
		final LoginUserRequest user = new LoginUserRequest();
		user.Login = "Admin";
		user.Password = "PASSWORD_PLACEHOLDER";
		user.Terminal = "TERMINAL_ID_PLACEHOLDER";
		user.DeviceToken = "TERMINAL_ID_PLACEHOLDER";
		new LoginUserService(this, new SimpleObserver<LoginUserResponse>() {
			@Override
			public void onDone(final LoginUserResponse response) {
				APIHelper.setUser(TestActivity.this, user.Login, user.Password,
						response.UserToken, response.UserProfile);
			}

			@Override
			public void onError(final Throwable t) {
				Log.e("TEST", "onError", t);
			}
		}).fetch(user);

	}

	public void getPlanning(final View v) {
		final Planning request = new Planning();
		request.setUserToken(APIHelper.getUserToken(this));
		// PlanningService is a lazily created shared instance; it is created here when absent and
		// torn down in both callbacks, so each call starts from a fresh one.
		if (PlanningService.getInstance() == null) {
			PlanningService.initInstance(this);
		}
		PlanningService.getInstance().fetch(request, new SimpleObserver<Planning>() {
			@Override
			public void onDone(final Planning response) {
				PlanningService.destroyInstance();
			}
			
			@Override
			public void onError(final Throwable t) {
				Log.e("TEST", "getPlanning", t);
				PlanningService.destroyInstance();
			}
		});
	}

}
