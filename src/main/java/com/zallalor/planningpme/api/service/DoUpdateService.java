/*
 * Sends changes to an existing Do after a fresh user login. fetch logs in with the stored
 * credentials, saves the returned token and profile, then calls updateDo. Login errors go to the
 * caller's observer; updateDo delivers the updated Do or the request error to it.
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

public class DoUpdateService {
    private Context context;
    private SimpleObserver<Do> observer;

    public DoUpdateService(Context context, SimpleObserver<Do> observer) {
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
                // Must come before updateDo, which reads the token back from preferences rather
                // than from this response.
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);

                updateDo(_do);
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void updateDo(Do _do) {
        // The Do's key identifies the record to update and the whole Do is sent as the body;
        // results arrive on the main thread.
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .updateDo(APIHelper.getUserToken(context), _do.getKey(), _do)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
