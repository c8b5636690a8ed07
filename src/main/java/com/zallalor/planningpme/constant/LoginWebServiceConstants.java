/*
 * Holds the authentication endpoint path and the request and response field names used at login,
 * with the OS value sent for this platform.
 */
package com.zallalor.planningpme.constant;

public class LoginWebServiceConstants {

    public static final String USER_URI = "/DataService.svc/Authentication";

    public static final String PARAMETER_DEVICE_TOKEN = "DeviceToken";
    public static final String PARAMETER_LOGIN = "Login";
    public static final String PARAMETER_PASSWORD = "Password";
    public static final String PARAMETER_OS = "OS";
    public static final String PARAMETER_OS_VALUE = "android";
    public static final String PARAMETER_TERMINAL = "Terminal";

    /**
     * Keys of the fields read back from a successful authentication response.
     */
    public static final String RESPONSE_USER_TOKEN = "UserToken";
    public static final String RESPONSE_USER_PROFILE = "UserProfile";

}
