/*
 * Callbacks for the item position settings screen, with the same signatures as
 * SettingsItemsControllerListener. startEditItem takes onItemClick's parameters, so a click can be
 * forwarded unchanged.
 */
package com.zallalor.planningpme.activities.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface SettingsItemsPositionControllerListener extends ControllerListener {
    void startAddItem();

    void startEditItem(AdapterView<?> adapterView, View view, int position, long id);

    void save();
}
