package com.zallalor.planningpme.controller.interfaces;

/**
 * Three no-argument callbacks for the parameters, refresh and disconnect actions.
 */
public interface SettingsPopupWindowListener {
	void parameters();

	void refresh();

	void disconnect();
}
