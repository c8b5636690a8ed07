/*
 * Performs the user login against the server at the stored customer URL, so setCustomer must have
 * stored that URL first. It stores nothing itself; callers save the returned token. The request
 * runs on a new thread and the reply comes back on the main thread.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginUserService {
    private Context context;
    private SimpleObserver<LoginUserResponse> observer;


    public LoginUserService(Context context, SimpleObserver<LoginUserResponse> observer) {
        this.context = context;
        this.observer = observer;
    }

    public void fetch(LoginUserRequest request) {
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .loginUser(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
