/*
 * Body of the customer login: login, password and terminal id.
 */
package com.zallalor.planningpme.api.request;

public class LoginCustomerRequest {
    public String Login;
    public String Password;
    public String Terminal;
}
