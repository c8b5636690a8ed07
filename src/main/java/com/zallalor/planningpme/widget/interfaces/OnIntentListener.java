/*
 * Requests to choose a project or customer, capture a signature, or pick, take or launch a file,
 * each answered through the OnIntentResponseListener passed in.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface OnIntentListener {
	public abstract void selectProject(OnIntentResponseListener listener);
	public abstract void selectCustomer(OnIntentResponseListener listener);
	public abstract void launchSignature(OnIntentResponseListener listener);
	public abstract void pickFile(OnIntentResponseListener listener);
	public abstract void takeFile(OnIntentResponseListener listener);
	public abstract void launchFile(OnIntentResponseListener listener);
}
