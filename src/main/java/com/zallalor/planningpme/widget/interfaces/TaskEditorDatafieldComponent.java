/*
 * Implemented by components that take a data-field listener along with an int position.
 */
package com.zallalor.planningpme.widget.interfaces;

public abstract interface TaskEditorDatafieldComponent {
	public abstract void setTaskEditorDatafieldComponentListener(TaskEditorDatafieldComponentListener listener, int position);
}
