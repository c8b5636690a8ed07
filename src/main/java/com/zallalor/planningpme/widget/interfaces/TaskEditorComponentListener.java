/*
 * Receives a task editor component's value, keyed by an int id, as an Object.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface TaskEditorComponentListener {
	public abstract void setValue(int id, Object value);
}
