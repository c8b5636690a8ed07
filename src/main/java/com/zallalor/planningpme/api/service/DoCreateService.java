/*
 * Sends a new Do to the customer server after a fresh user login. fetch logs in with the stored
 * credentials; its callback saves the returned token and profile and then calls createDo, which
 * posts the Do with that token. Login errors are forwarded to the caller's observer, and createDo
 * delivers the created Do or the request error to it.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.model.Do;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoCreateService {
    private Context context;
    private SimpleObserver<Do> observer;


    public DoCreateService(Context context, SimpleObserver<Do> observer) {
        this.context = context;
        this.observer = observer;
    }

    public void fetch(final Do _do) {
        final LoginUserRequest request = new LoginUserRequest();
        request.Login = APIHelper.getUserLogin(context);
        request.Password = APIHelper.getUserPassword(context);
        request.Terminal = APIHelper.getTerminalId(context);

        new LoginUserService(context, new SimpleObserver<LoginUserResponse>() {
            @Override
            public void onDone(LoginUserResponse response) {
                // Must run before createDo, which reads the token back from preferences instead of
                // taking it from this response.
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);

                createDo(_do);
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void createDo(Do _do) {
        // Runs on a new thread and delivers the server's Do on the main thread.
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .createDo(APIHelper.getUserToken(context), _do)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
