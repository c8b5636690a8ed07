package com.zallalor.planningpme.controller;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsItemsControllerListener;
import com.selbedex.electricsheep.controller.AbstractController;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Parent controller for Settings pages related to managing items. Display a list to reorder items and a button to add
 * new items.
 * 
 * @see SettingsResourcesController
 * @see SettingsStatesController
 */
public class SettingsItemController extends AbstractController implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    protected SettingsItemsControllerListener settingsItemsControllerListener;
    protected DragSortListView itemListSortable;
    protected Button nextButton;
    protected Button addItem;

    /**
     * Default constructor.
     * 
     * @param settingsItemsControllerListener
     *            Activity.
     * @param itemListSortable
     *            list of items.
     * @param nextButton
     *            next button, hidden in settings.
     * @param addItem
     *            button to add a new item.
     */
    public SettingsItemController(SettingsItemsControllerListener settingsItemsControllerListener, DragSortListView itemListSortable,
            Button nextButton, Button addItem) {
        this.settingsItemsControllerListener = settingsItemsControllerListener;
        this.nextButton = nextButton;
        this.addItem = addItem;
        this.itemListSortable = itemListSortable;

        // Registered here so the add button works before loadView runs; onClick only acts when
        // this button has the id add_resource.
        this.addItem.setOnClickListener(this);
    }

    /**
     * Set up list to make it sortable.
     */
    protected void loadView() {
        // Controller to make the list sortable.
        DragSortController controller = new DragSortController(itemListSortable);

        // Items can only be dragged to a new position, never swiped away, and a drag starts on a
        // long press so that a short tap can still reach onItemClick.
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        controller.setBackgroundColor(Color.argb(255, 0xBB, 0xBB, 0xBB));

        // The same controller must be both the float view manager and the touch listener, or
        // dragging never starts.
        itemListSortable.setFloatViewManager(controller);
        itemListSortable.setOnTouchListener(controller);
        itemListSortable.setDragEnabled(true);
        itemListSortable.setClickable(true);
        
        // Next button is not proposed in settings.
        nextButton.setVisibility(View.GONE);
        addItem.setVisibility(View.VISIBLE);        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        settingsItemsControllerListener.startEditItem(parent, item, position, id);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.add_resource:
                settingsItemsControllerListener.startAddItem();
                break;
        }
    }
}
