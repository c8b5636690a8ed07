/*
 * Base controller for the detail screen of one list item: it wires the label field, the two color
 * buttons, delete and add to itself and turns their events into calls on hook methods. Those
 * hooks, such as itemColorPickerText, deleteItem, saveLabel and saveItem, do nothing here, so a
 * subclass gives them their effect. Any button click first takes focus off the label, which saves
 * it; leaving the field or pressing Enter saves it too.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.SettingsDetailsItemActivity;
import com.selbedex.electricsheep.controller.AbstractController;

public class SettingsDetailsItemController extends AbstractController implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener
{
    /**
     * Request codes that subclasses pass to colorPicker and check again in setColor to tell a text
     * color from a background color.
     */
    public static final int REQUEST_CODE_COLOR_TEXT            = 1;
    public static final int REQUEST_CODE_COLOR_BACKGROUND      = 2;
    public static final int REQUEST_CODE_POSITION              = 3;

    protected SettingsDetailsItemActivity settingsDetailsItemControllerListener;
    protected Button           colorText;
    protected Button           colorBackground;
    protected Button           delete;
    protected EditText         itemLabel;
    protected Button           add;
    protected TextView         colorTextBox;
    protected TextView         colorBackgroundBox;
    /**
     * Kept for subclasses, where it decides whether the item is looked up among stored items or
     * added as a new one.
     */
    protected boolean          isEdit;

    /**
     * Package-private, so only classes in this package, such as the resource and state
     * controllers, build it; it keeps the views and registers this object as their listener.
     */
    SettingsDetailsItemController(SettingsDetailsItemActivity settingsDetailsItemControllerListener, EditText itemLabel, Button colorText,
                    Button colorBackground, Button delete, Button add, TextView colorTextBox, TextView colorBackgroundBox, boolean isEdit)
    {

        this.itemLabel = itemLabel;
        this.colorText = colorText;
        this.colorBackground = colorBackground;
        this.delete = delete;
        this.isEdit = isEdit;
        this.add = add;

        this.settingsDetailsItemControllerListener = settingsDetailsItemControllerListener;

        this.colorTextBox = colorTextBox;
        this.colorBackgroundBox = colorBackgroundBox;
        this.colorText.setOnClickListener(this);
        this.colorBackground.setOnClickListener(this);
        this.delete.setOnClickListener(this);
        this.itemLabel.setOnFocusChangeListener(this);
        this.itemLabel.setOnKeyListener(this);
        this.add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Taking focus off the label fires onFocusChange with hasFocus false, which runs
        // saveLabel, so a typed label is stored before the button acts.
        itemLabel.clearFocus();
        switch (view.getId()) {
            case R.id.resource_color_text:
                itemColorPickerText();
                break;
            case R.id.resource_color_background:
                itemColorPickerBackground();
                break;
            case R.id.resource_delete:
                // Deletion waits for a confirm dialog: yes runs deleteItem and then closes the
                // screen, no only dismisses the dialog.
                new AlertDialog.Builder(settingsDetailsItemControllerListener.getContext()).setTitle(R.string.confirm)
                                .setMessage(R.string.delete_confirm_resource).setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        deleteItem();
                                        settingsDetailsItemControllerListener.close();
                                    }
                                }).setNegativeButton(android.R.string.no, null).show();

                break;
            case R.id.resource_add:
                addItem();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus) {
            saveLabel();
        }

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Only the key-down of Enter saves; returning true consumes it so the field gets no new
        // line, while every other key returns false and reaches the field as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            saveLabel();
            return true;
        }
        return false;
    }

    protected void addItem()
    {
        // An empty label stops the add with an error dialog whose button only closes it; any other
        // text, even just spaces, goes on to saveItem.
        if (itemLabel.getText().toString().equals("")) {

            new AlertDialog.Builder(settingsDetailsItemControllerListener.getContext()).setTitle(R.string.error)
                            .setMessage(R.string.resource_label_required)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
        }
        else {
            saveItem();
        }
    }

    /**
     * Color, delete, view, label and save hooks are empty here; subclasses override them.
     */
    public void itemColorPickerText()
    {

    }

    public void itemColorPickerBackground()
    {

    }

    public void deleteItem()
    {

    }

    public void loadView()
    {
    }

    public void saveLabel()
    {

    }

    public void saveItem()
    {

    }
}
