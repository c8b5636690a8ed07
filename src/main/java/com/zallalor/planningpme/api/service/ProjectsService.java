/*
 * Logs in again with the stored credentials, then runs a project search on the customer server and
 * hands the result to the observer given to the constructor. On success, fetch stores the new user
 * token, puts it into the search request and calls getProjects. A login failure goes to onError
 * when an observer is set.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.request.SearchRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.api.response.ProjectsResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectsService {

    private Context context;
    private SimpleObserver<ProjectsResponse> observer;

    public ProjectsService(Context context, SimpleObserver<ProjectsResponse> observer) {
        this.context = context;
        this.observer = observer;
    }

    public void fetch(final SearchRequest searchRequest) {
        final LoginUserRequest request = new LoginUserRequest();
        request.Login = APIHelper.getUserLogin(context);
        request.Password = APIHelper.getUserPassword(context);
        request.Terminal = APIHelper.getTerminalId(context);
        new LoginUserService(context, new SimpleObserver<LoginUserResponse>() {
            @Override
            public void onDone(LoginUserResponse response) {
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);
                // The search carries the fresh token, overwriting whatever token the caller set.
                searchRequest.UserToken = response.UserToken;
                getProjects(searchRequest);
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void getProjects(SearchRequest searchRequest) {
        // The observer is subscribed directly, so it receives both the search result and any
        // search error on the main thread.
        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context)).getProjects(searchRequest)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
