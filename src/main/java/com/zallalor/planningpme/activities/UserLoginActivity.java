/*
 * Signs a user in from a login form and opens the week planning screen. onCreate fills the form,
 * either from the stored credentials or, in sample mode, from a fixed login, and wires both the
 * connect button and the Enter key to login. When a network is available, login asks the server
 * through LoginUserService; otherwise it compares the form with the stored login and password.
 * Every path ends in onUserLoginSuccess or onUserLoginError, and both of these dismiss the shared
 * progress dialog. When a server login belongs to a different account, disconnect first wipes the
 * old user's data, and only then are the new credentials saved.
 */
package com.zallalor.planningpme.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.api.service.LoginUserService;
import com.zallalor.planningpme.model.Parameter;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.io.EOFException;

import timber.log.Timber;

/**
 * <ul>
 * <li>Le champ {@link com.zallalor.planningpme.api.request.LoginUserRequest#Login <b>Login</b> de <code>LoginUserRequest</code>} doit contenir le login de l'utilisateur.</li>
 * <li>Le champ {@link com.zallalor.planningpme.api.request.LoginUserRequest#Password <b>Password</b>} doit contenir le password de l'utilisateur</li>
 * <li>Le champ {@link com.zallalor.planningpme.api.request.LoginUserRequest#Terminal <b>Terminal</b>} doit contenir l'identifiant du terminal.</li>
 * <li>Le serveur renvoie dans l'objet <code>LoginUserResponse</code> les champs <b>UserToken</b> et <b>UserProfile</b>,
 * qui sont enregistrés avec le login et le password de l'utilisateur.</li>
 * </ul>
 */
public class UserLoginActivity extends AbstractActivity {
    /**
     * Login used both to prefill the form and as the fallback login in sample mode.
     */
    private static final String SAMPLE_DEFAULT = "admin";
    TextView identifierText;
    EditText loginText;
    EditText passwordText;
    TextView adviceText;
    private ProgressDialog progressDialog;
    /**
     * True when the screen was started for the sample planning; it changes the form defaults, how
     * errors are handled and the mode handed to the planning screens.
     */
    private boolean samplePlanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_login);

        // Sample mode comes from a boolean extra of the launching intent and is false when the
        // extra is absent.
        samplePlanning = getIntent().getBooleanExtra("", false);

        identifierText = (TextView) findViewById(R.id.identifier);
        loginText = (EditText) findViewById(R.id.login);
        passwordText = (EditText) findViewById(R.id.password);
        adviceText = (TextView) findViewById(R.id.advice);

        // Sample mode prefills the fixed login and shows the advice text; otherwise the last saved
        // login and password are restored.
        if (samplePlanning) {
            loginText.setText(SAMPLE_DEFAULT);
            passwordText.setText("");
            adviceText.setVisibility(View.VISIBLE);
        } else {
            loginText.setText(APIHelper.getUserLogin(this));
            passwordText.setText(APIHelper.getUserPassword(this));
        }

        findViewById(R.id.connect)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });

        // Enter or D-pad centre on the password field submits the form like the button does. Only
        // ACTION_DOWN is handled, so one key press starts one login rather than two, and other
        // keys return false so the field still receives them.
        passwordText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            login();
                            return true;
                    }
                }

                return false;
            }
        });
    }

    private void login() {
        // The dialog is shown before the network check so that every path has a dialog to dismiss;
        // it is indeterminate and stays until onUserLoginSuccess or onUserLoginError closes it.
        progressDialog = ProgressDialog.show(this, "",
                getString(R.string.network_connecting), true);

        if (ConnectivityHelper.isNetworkAvailable(this)) {
            final LoginUserRequest request = new LoginUserRequest();
            request.Login = loginText.getText().toString();

            // In sample mode an empty login field falls back to SAMPLE_DEFAULT before the request
            // is sent.
            if (samplePlanning && request.Login.equals("")) {
                request.Login = SAMPLE_DEFAULT;
            }

            request.Password = passwordText.getText().toString();
            request.Terminal = APIHelper.getTerminalId(this);

            Log.d("URI", APIHelper.getCustomerUrl(this));
            final LoginUserService service = new LoginUserService(this,
                    new SimpleObserver<LoginUserResponse>() {

                        @Override
                        public void onDone(LoginUserResponse data) {
                            try {
                                // If either the login or the password differs from what is stored,
                                // the account has changed and disconnect clears the old user's
                                // data. This must run before setUser, because disconnect itself
                                // blanks the stored user and would otherwise erase the new one.
                                if (!APIHelper.getUserLogin(UserLoginActivity.this)
                                        .equals(request.Login)
                                        || !APIHelper.getUserPassword(UserLoginActivity.this)
                                        .equals(request.Password)) {
                                    disconnect();
                                }

                                // Saves the credentials together with the token and profile
                                // returned by the server; any exception in this block is reported
                                // as a generic login error.
                                APIHelper.setUser(UserLoginActivity.this,
                                        request.Login,
                                        request.Password,
                                        data.UserToken, data.UserProfile);
                                onUserLoginSuccess();
                            } catch (Exception e) {
                                Timber.e(e,
                                        "User login: Error while handling server response");
                                onUserLoginError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Timber.e(error,
                                    "User login: Error while handling server response");

                            // Outside sample mode, an EOFException is shown as wrong credentials.
                            // In sample mode the same exception counts as a success, so the sample
                            // planning still opens. Every other error gets the generic message.
                            if (error instanceof EOFException && !samplePlanning) {
                                Timber.e(error,
                                        "User login: Error while handling server response");
                                onUserLoginError(new InvalidCredentialsException());
                            } else {
                                Timber.e(error,
                                        "User login: Error while communicating with server");
                                if (samplePlanning
                                        && error instanceof EOFException) {
                                    onUserLoginSuccess();
                                } else {
                                    onUserLoginError(error);
                                }
                            }
                        }
                    });

            service.fetch(request);
        } else {
            // Offline, the login succeeds only when the typed text exactly equals the stored login
            // and password; the sample-mode fallback used above is not applied here.
            if (loginText.getText().toString()
                    .equals(APIHelper.getUserLogin(this))
                    && passwordText.getText().toString().equals(APIHelper
                    .getUserPassword(this))) {
                onUserLoginSuccess();
            } else {
                onUserLoginError(new InvalidCredentialsException());
            }
        }
    }

    public void onUserLoginSuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Hides the keyboard, but only if a view still has focus and is attached to a window.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // NEW_TASK combined with CLEAR_TASK removes this screen from the back stack, so pressing
        // Back in the planning does not return to the form.
        Intent intent = new Intent(UserLoginActivity.this, WeekActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        // This static flag is set before the activity starts, so the planning screens see the mode
        // chosen here.
        AbstractPlanningActivity.SAMPLE_PLANNING = samplePlanning;
        startActivity(intent);
    }

    public void onUserLoginError(Throwable t) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Builds a cancelable dialog whose OK button only closes it; an
        // InvalidCredentialsException selects the wrong-login text, and anything else selects the
        // generic error text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, null);

        if (t instanceof InvalidCredentialsException) {
            builder.setMessage(R.string.customer_login_wrong);
        } else {
            builder.setMessage(R.string.user_login_error);
        }
        builder.create().show();
    }

    /**
     * Resets local state for a new account: the stored user is blanked, all database content is
     * deleted, the parameter row's synchronize value and labels are reset, and the Offline
     * preference is cleared.
     */
    private void disconnect() {
        Timber.d("User account changed, deleting old data");
        APIHelper.setUser(this, "", "", "", 0);
        DatabaseProvider.deleteAll(this);

        // The parameter row is reset only when one is returned, and it is then written back with
        // insertOrReplace.
        Parameter parameter = DatabaseProvider.getParameter(this);
        if (parameter != null) {
            parameter.setSynchronize(0);
            parameter.setLabelTask("");
            parameter.setLabelUnavailability("");

            DatabaseProvider.getSession(getContext()).getParameterDao()
                    .insertOrReplace(parameter);
        }

        PreferencesHelper.putBoolean(getContext(), "Offline", false);
    }

    /**
     * Marker for rejected credentials; it is only used to pick the error message in
     * onUserLoginError.
     */
    private static class InvalidCredentialsException extends Exception {
    }
}
