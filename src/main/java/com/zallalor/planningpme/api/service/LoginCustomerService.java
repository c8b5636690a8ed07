/*
 * Sends the customer login to the general service; it is the one call here that does not need a
 * stored customer URL. The request runs on a new thread, and the reply or the error reaches the
 * observer on the main thread.
 */
package com.zallalor.planningpme.api.service;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginCustomerRequest;
import com.zallalor.planningpme.api.response.LoginCustomerResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginCustomerService {
    private SimpleObserver<LoginCustomerResponse> observer;

    public LoginCustomerService(SimpleObserver<LoginCustomerResponse> observer) {
        this.observer = observer;
    }

    public void fetch(LoginCustomerRequest request) {
        ServiceProvider.getInstance().getPlanningPMEService().loginCustomer(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
