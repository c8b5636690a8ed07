package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsItemsControllerListener;
import com.zallalor.planningpme.controller.SettingsStatesController;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.StateService;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * Lists the states from the ITEMS_KEY extra and opens the detail screen to edit or add one.
 */
public class SettingsStatesActivity extends SettingsItemsActivity implements SettingsItemsControllerListener {
    @Override
    protected void onResume() {
        super.onResume();

        // Set views with context infos
        SettingsStatesController settingsStatesController = new SettingsStatesController(
                this,
                (DragSortListView) findViewById(R.id.list_resource),
                (ArrayList) getIntent().getSerializableExtra(ITEMS_KEY),
                (Button) findViewById(R.id.next_go_planning),
                (Button) findViewById(R.id.add_resource)
        );
        // The controller is built anew on each resume from the same intent extra, then the list is
        // reloaded from the database so that items added, edited or deleted since then show.
        settingsStatesController.loadView();
        new StateService(this, settingsStatesController).loadStates();
    }

    @Override
    public void startEditItem(AdapterView<?> parent, View view, int position, long id) {
        // New window to edit states
        State selectedState = (State) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, SettingsDetailsStateActivity.class);
        // IS_EDIT true makes the detail screen use the passed state rather than creating one.
        intent.putExtra(IS_EDIT, true);
        intent.putExtra(SELECTED_ITEM_EXTRA_KEY, selectedState);
        startActivity(intent);
    }

    @Override
    public void startAddItem() {
        // New window to add a state
        Intent intent = new Intent(this, SettingsDetailsStateActivity.class);
        // No state is passed, so the detail screen builds one with the next key and order.
        intent.putExtra(IS_EDIT, false);
        startActivity(intent);
    }
}
