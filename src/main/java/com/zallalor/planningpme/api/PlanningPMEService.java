/*
 * Declares a Retrofit interface with two endpoints under different service paths, one fetching
 * samples per language and one validating a customer login, each returned as an RxJava Observable.
 */
package com.zallalor.planningpme.api;

import com.zallalor.planningpme.api.request.LoginCustomerRequest;
import com.zallalor.planningpme.api.response.LoginCustomerResponse;
import com.zallalor.planningpme.model.Sample;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PlanningPMEService {
	
	@GET("Discovery/DiscoveryService.svc/MobileSamples/{lang}")
	Observable<List<Sample>> getSamples(@Path("lang") String lang);
	
	@POST("Licensing/LicensingService.svc/Validation")
	Observable<LoginCustomerResponse> loginCustomer(@Body LoginCustomerRequest request);
}
