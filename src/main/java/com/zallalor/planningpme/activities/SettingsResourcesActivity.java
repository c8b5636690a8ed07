package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsItemsControllerListener;
import com.zallalor.planningpme.controller.SettingsResourcesController;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.ResourceService;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * Lists the resources from the ITEMS_KEY extra and opens the detail screen to edit or add one.
 */
public class SettingsResourcesActivity extends SettingsItemsActivity implements SettingsItemsControllerListener {

    @Override
    protected void onResume() {
        super.onResume();

        // Set views with context infos
        SettingsResourcesController settingsResourcesController = new SettingsResourcesController(
                this,
                (DragSortListView) findViewById(R.id.list_resource),
                (ArrayList) getIntent().getSerializableExtra(ITEMS_KEY),
                (Button) findViewById(R.id.next_go_planning),
                (Button) findViewById(R.id.add_resource)
        );
        // The controller is built anew on each resume from the same intent extra, then the list is
        // reloaded from the database so that items added, edited or deleted since then show.
        settingsResourcesController.loadView();
        new ResourceService(this, settingsResourcesController).loadResources();
    }

    @Override
    public void startEditItem(AdapterView<?> parent, View view, int position, long id) {
        // New window to edit resources
        Resource selectedResource = (Resource) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, SettingsDetailsResourceActivity.class);
        // IS_EDIT true makes the detail screen use the passed resource instead of building a new
        // one.
        intent.putExtra(IS_EDIT, true);
        intent.putExtra(SELECTED_ITEM_EXTRA_KEY, selectedResource);
        startActivity(intent);
    }

    @Override
    public void startAddItem() {
        // New window to add a resource
        Intent intent = new Intent(this, SettingsDetailsResourceActivity.class);
        // No item is passed, so the detail screen builds one with the next key and order.
        intent.putExtra(IS_EDIT, false);
        startActivity(intent);
    }
}
