/*
 * Customer login result: a lock flag, a message and a service URL.
 */
package com.zallalor.planningpme.api.response;

public class LoginCustomerResponse {
    public Boolean Lock;
    public String Message;
    public String ServiceUrl;
}
