/*
 * Receives a DoDataField value together with the int position it belongs to.
 */
package com.zallalor.planningpme.widget.interfaces;

import com.zallalor.planningpme.model.DoDataField;

public abstract interface TaskEditorDatafieldComponentListener {
	public abstract void setValue(int position, DoDataField value);
}
