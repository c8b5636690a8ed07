/*
 * Searches customers on the customer server, always logging the user in first. fetch builds a
 * login from the stored credentials and the terminal id and runs it through LoginUserService. On
 * success the saved user is refreshed and getCustomers sends the search. Errors from the login
 * reach the caller's observer, while the search result and its errors are delivered to that
 * observer directly.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.request.SearchRequest;
import com.zallalor.planningpme.api.response.CustomersResponse;
import com.zallalor.planningpme.api.response.LoginUserResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomersService {
    private Context context;
    private SimpleObserver<CustomersResponse> observer;

    public CustomersService(Context context, SimpleObserver<CustomersResponse> observer) {
        this.context = context;
        this.observer = observer;
    }

    /**
     * Logs in again before every search; the caller's SearchRequest is sent with the new token in
     * place of its UserToken.
     */
    public void fetch(final SearchRequest searchRequest) {
        // Credentials come from preferences; if none are stored they are empty strings.
        final LoginUserRequest request = new LoginUserRequest();
        request.Login = APIHelper.getUserLogin(context);
        request.Password = APIHelper.getUserPassword(context);
        request.Terminal = APIHelper.getTerminalId(context);

        new LoginUserService(context, new SimpleObserver<LoginUserResponse>() {
            @Override
            public void onDone(LoginUserResponse response) {
                // The new token and profile are saved, and the search carries that token.
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);
                searchRequest.UserToken = response.UserToken;
                getCustomers(searchRequest);
            }

            @Override
            public void onError(Throwable e) {
                // With a null observer, login failures are dropped.
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void getCustomers(SearchRequest searchRequest) {
        // The server is chosen from the stored customer URL; the call runs on a new thread and the
        // result comes back on the main thread.
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .getCustomers(searchRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
