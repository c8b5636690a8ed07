/*
 * Receives an intent request's outcome as success, error or abort, and names itself.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface OnIntentResponseListener {
	public abstract String getName();
	public abstract void onIntentSuccess();
	public abstract void onIntentError();
	public abstract void onIntentAbort();
}
