/*
 * Gives the messaging sender id and the keys used for notification payload fields and the stored
 * notification id.
 */
package com.zallalor.planningpme.constant;

public class NotificationConstants {
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String MESSAGE_KEY = "message";
    public static final String ID_KEY = "id";

    public static final String PREFERENCES_NOTIFICATION_ID = "NotificationId";
}
