/*
 * Callbacks for the item detail settings screen: colorPicker receives a request code and a default
 * colour string, plus calls to make the list sortable and to close.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SettingsDetailsItemControllerListener extends ControllerListener {
    void colorPicker(int requestCode, String defaultColor);

    void itemListSortable();

    void close();
}
