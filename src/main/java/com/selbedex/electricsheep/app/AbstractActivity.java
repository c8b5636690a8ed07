/*
 * Base activity that meets ControllerListener's context lookup by returning the activity itself.
 */
package com.selbedex.electricsheep.app;

import android.app.Activity;
import android.content.Context;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public abstract class AbstractActivity extends Activity implements ControllerListener {

	@Override
	public Context getContext() {
		return this;
	}
}
