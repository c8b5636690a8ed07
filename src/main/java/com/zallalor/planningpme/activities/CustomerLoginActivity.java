/*
 * Signs in a customer account from a login and password form, prefilled with the stored customer
 * credentials. The connect button, or Enter or D-pad center on the password field, calls login. It
 * shows a progress dialog, then calls LoginCustomerService when a network is available; without
 * one, it accepts only the credentials already stored. After a successful remote login, switching
 * to different credentials first wipes the stored user, the local database and the parameter
 * labels, then stores the new customer with the returned service URL. Success opens
 * UserLoginActivity; failure only closes the dialog.
 */
package com.zallalor.planningpme.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginCustomerRequest;
import com.zallalor.planningpme.api.response.LoginCustomerResponse;
import com.zallalor.planningpme.api.service.LoginCustomerService;
import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

public class CustomerLoginActivity extends AbstractActivity {

	EditText loginText;
	EditText passwordText;
	/**
	 * Created on each login call and dismissed by whichever outcome method runs.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_login);

		loginText = (EditText) findViewById(R.id.login);
		passwordText = (EditText) findViewById(R.id.password);

		loginText.setText(APIHelper.getCustomerLogin(this));
		passwordText.setText(APIHelper.getCustomerPassword(this));

		findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				login();
			}
		});
		passwordText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press triggers one login; other keys return
				// false and keep their default handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					switch(keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						login();
						return true;
					}
				}
				return false;
			}
		});
	}

	private void login() {
		// Indeterminate dialog with an empty title, shown before the network check so that both
		// branches end by dismissing it.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.network_connecting), true);
		if (ConnectivityHelper.isNetworkAvailable(this)) {

			final LoginCustomerRequest request = new LoginCustomerRequest();
			request.Login = loginText.getText().toString();
			request.Password = passwordText.getText().toString();
			request.Terminal = APIHelper.getTerminalId(this);

			LoginCustomerService loginCustomerService = new LoginCustomerService(new SimpleObserver<LoginCustomerResponse>() {

				@Override
				public void onDone(LoginCustomerResponse response) {
					try {

						// Runs only when the entered login or password differs from the stored
						// pair.
						if(!request.Login.equals(APIHelper.getCustomerLogin(CustomerLoginActivity.this))
								|| !request.Password.equals(APIHelper.getCustomerPassword(CustomerLoginActivity.this)))
						{

							// Data is wiped only when a previous customer was fully stored; a
							// first login, with empty stored values, skips the wipe.
							if(!"".equals(APIHelper.getCustomerLogin(CustomerLoginActivity.this))
									&& !"".equals(APIHelper.getCustomerPassword(CustomerLoginActivity.this))){
								disconnect();
							}

						}
						// Any exception raised from here on ends in onCustomerLoginError instead
						// of the success path.
						APIHelper.setCustomer(CustomerLoginActivity.this, request.Login, request.Password, response.ServiceUrl);
                        Log.d("URI", response.ServiceUrl);
						onCustomerLoginSuccess();
					} catch (Exception e) {
						onCustomerLoginError();
					}
				}

				@Override
				public void onError(Throwable e) {
					onCustomerLoginError();
				}
			});

			loginCustomerService.fetch(request);
		} else {
			// Without a network, success needs both fields to match the stored customer exactly.
			if (loginText.getText().toString().equals(APIHelper.getCustomerLogin(this)) && passwordText.getText().toString()
					.equals(APIHelper.getCustomerPassword(this))) {
				onCustomerLoginSuccess();
			} else {
				onCustomerLoginError();
			}
		}
	}

	/**
	 * This activity is not finished, so back returns to the form.
	 */
	public void onCustomerLoginSuccess() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
	}

	public void onCustomerLoginError() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Clears the stored user with empty strings and 0, deletes all local data, keeps the Parameter
	 * row but resets its synchronize flag and its task and unavailability labels, and turns the
	 * offline preference off.
	 */
	private void disconnect() {
		APIHelper.setUser(CustomerLoginActivity.this, "", "", "", 0);
		DatabaseProvider.deleteAll(this);
		Parameter parameter = DatabaseProvider.getParameter(this);
		if (parameter != null) {
			parameter.setSynchronize(0);
			parameter.setLabelTask("");
			parameter.setLabelUnavailability("");
			DatabaseProvider.getSession(getContext()).getParameterDao().insertOrReplace(parameter);
		}
		PreferencesHelper.putBoolean(getContext(), "Offline", false);
	}
	
}
