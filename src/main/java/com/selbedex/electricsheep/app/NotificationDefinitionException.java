/*
 * Checked exception thrown by sendNotification when no message was set.
 */
package com.selbedex.electricsheep.app;

public class NotificationDefinitionException extends Exception {
	private static final long	serialVersionUID	= -6871514918093370050L;

	public NotificationDefinitionException(String message) {
		super(message);
	}
}
