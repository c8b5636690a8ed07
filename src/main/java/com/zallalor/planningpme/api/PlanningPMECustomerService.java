/*
 * Declares a Retrofit interface for the data service: each method maps to one relative HTTP
 * endpoint, sends its argument as a converted body, path value, header or multipart part, and
 * returns an RxJava Observable that emits the decoded reply. The Do create, update and delete
 * calls and the file upload and download calls carry the user token in a UserToken header. The
 * planning, customer, project, login and logout calls send no such header.
 */
package com.zallalor.planningpme.api;

import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.request.LogoutUserRequest;
import com.zallalor.planningpme.api.request.SearchRequest;
import com.zallalor.planningpme.api.response.CustomersResponse;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.api.response.ProjectsResponse;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Planning;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface PlanningPMECustomerService 
{

	@POST("DataService.svc/Planning")
	Observable<Planning> getPlanning(@Body Planning planning);
	
	@POST("DataService.svc/Customers")
	Observable<CustomersResponse> getCustomers(@Body SearchRequest customerRequest);

	@POST("DataService.svc/Projects")
	Observable<ProjectsResponse> getProjects(@Body SearchRequest projectRequest);

	//PUT DO
	@PUT("DataService.svc/Do")
	Observable<Do> createDo(@Header("UserToken") String userToken, @Body Do doObj);

	/**
	 * The key goes into the {Key} path segment, so the Do to delete is picked by URL, not by a
	 * body.
	 */
	@DELETE("DataService.svc/Do/{Key}")
	Observable<String> deleteDo(@Header("UserToken") String userToken, @Path("Key") Long key);

	@PUT("DataService.svc/Do/{Key}")
	Observable<Do> updateDo(@Header("UserToken") String userToken, @Path("Key") Long key, @Body Do doObj);
	
	@Multipart
	@PUT("DataService.svc/File")
	Observable<String> uploadFile(@Header("UserToken") String userToken, @Header("FileName") String fileName, @Part MultipartBody.Part file);
	
	//Login Logout User
	@POST("DataService.svc/Authentication")
	Observable<LoginUserResponse> loginUser(@Body LoginUserRequest request);

	@POST("DataService.svc/Logout")
	Observable<String> logoutUser(@Body LogoutUserRequest request);

	/**
	 * Returning ResponseBody skips the converter, so the caller gets the raw file bytes and must
	 * read and close the body.
	 */
	@GET("DataService.svc/File/{Key}")
	Observable<ResponseBody> downloadFile(@Header("UserToken") String userToken, @Path("Key") Long key);
}
