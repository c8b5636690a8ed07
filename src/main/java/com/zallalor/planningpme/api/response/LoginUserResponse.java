/*
 * User login result: the session token and a numeric profile.
 */
package com.zallalor.planningpme.api.response;

public class LoginUserResponse {
    public String UserToken;
    public int UserProfile;
}
