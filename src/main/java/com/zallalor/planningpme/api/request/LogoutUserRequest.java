/*
 * Body carrying the user token that ends a session.
 */
package com.zallalor.planningpme.api.request;

public class LogoutUserRequest {
    public String UserToken;
}
