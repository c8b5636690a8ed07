/*
 * Body of a user login; the OS field is fixed at android.
 */
package com.zallalor.planningpme.api.request;

public class LoginUserRequest {
    public String Login;
    public String Password;
    public final String OS = "android";
    public String Terminal;
    public String DeviceToken;
}
