/*
 * Turns a drag-sort list into a reorderable list and sends clicks on the save button to the
 * listener's save(). The constructor hooks up the button, but dragging only works once loadView()
 * has been called. No drop listener is set here, so any reacting to a finished move must be wired
 * elsewhere.
 */
package com.zallalor.planningpme.controller;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsItemsPositionControllerListener;
import com.selbedex.electricsheep.controller.AbstractController;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class SettingsItemsPositionController extends AbstractController implements View.OnClickListener {
    
    protected SettingsItemsPositionControllerListener settingsItemsPositionControllerListener;
    protected DragSortListView itemListSortable;
    protected Button btnSave;
    
    public SettingsItemsPositionController(SettingsItemsPositionControllerListener settingsItemsPositionControllerListener, DragSortListView itemListSortable, Button btnSave) {
        this.settingsItemsPositionControllerListener = settingsItemsPositionControllerListener;
        this.itemListSortable = itemListSortable;
        this.btnSave = btnSave;
        
        // Registering this controller is what makes onClick run for the save button.
        this.btnSave.setOnClickListener(this);
        
    }
    
    /**
     * Set up list to make it sortable.
     */
    public void loadView() {

        // Controller to make the list sortable.
        DragSortController controller = new DragSortController(itemListSortable);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        // Dragging starts only on a long press, so a short tap on a row is not taken as the start
        // of a drag.
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        // The lifted row is drawn on an opaque light grey background.
        controller.setBackgroundColor(Color.argb(255, 0xBB, 0xBB, 0xBB));
        

        // The same controller must be both the float-view manager and the touch listener: one
        // draws the dragged row, the other turns touches into drags.
        itemListSortable.setFloatViewManager(controller);
        itemListSortable.setOnTouchListener(controller);
        itemListSortable.setDragEnabled(true);
    }

    

    @Override
    public void onClick(View view) {
        // Only the save button's id is handled; clicks from any other view with this listener do
        // nothing.
        switch (view.getId()) {

            case R.id.btn_save_position:
                settingsItemsPositionControllerListener.save();
                break;

        }

    }

}
