package com.zallalor.planningpme.controller.interfaces;

import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

/**
 * Six no-argument callbacks for an item editor: loading its view, picking background and text
 * colours, saving, deleting and saving its label.
 */
public interface ItemListener extends AbstractServiceListener {
    void loadView();

    void itemColorPickerBackground();

    void itemColorPickerText();

    void saveItem();

    void deleteItem();

    void saveLabel();
}
