/*
 * Manages states as a drag-sort list on top of the base item controller. An ArrayAdapter wraps the
 * states list, so reordering through the adapter also reorders that list. A drop moves the state,
 * renumbers the order fields of the rows between the two positions, then saves the whole list
 * through a StateService whose callbacks do nothing. A successful reload replaces both the list
 * and the adapter.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.SettingsStatesActivity;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.StateService;
import com.zallalor.planningpme.widget.interfaces.StatesLoadServiceListener;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class SettingsStatesController extends SettingsItemController implements StatesLoadServiceListener {

    private ArrayList<State> states;
    private ArrayAdapter<State> adapter;

    public SettingsStatesController(SettingsStatesActivity settingsStatesActivity, DragSortListView listResource,
            ArrayList<State> states, Button nextButton, Button addState) {
        super(settingsStatesActivity, listResource, nextButton, addState);
        this.states = states;
        // The row-click listener is set later, in loadView(), so row taps do nothing before that
        // call.
        itemListSortable.setDropListener(onDrop);
    }

    @Override
    public void loadView() {
        // Reuses the resource row layout and label id for states. onDrop reads this adapter, so
        // loadView() or a successful load must come before any drop.
        adapter = new ArrayAdapter<State>(settingsItemsControllerListener.getContext(), R.layout.list_resource_item,
                R.id.resource_label, states);
        itemListSortable.setAdapter(adapter);
        itemListSortable.setOnItemClickListener(this);
        super.loadView();
    }

    @Override
    public void onStatesLoadError() {
        AlertDialog alertDialog = new AlertDialog.Builder(settingsItemsControllerListener.getContext()).setTitle(R.string.error)
                .setMessage(R.string.settings_states_load_error).create();
        alertDialog.show();
    }

    @Override
    public void onStatesLoadSuccess(ArrayList<State> states) {
        // The reloaded list replaces the one that drops reorder and save.
        this.states = states;
        adapter = new ArrayAdapter<State>(settingsItemsControllerListener.getContext(),
                R.layout.list_resource_item, R.id.resource_label, states);
        itemListSortable.setAdapter(adapter);
    }

    /**
     * Reorders states.
     * 
     * @see DragSortListView.DropListener
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping an item back where it started saves nothing.
            if (from != to) {
                State stateMoved = adapter.getItem(from);
                // Re-order states in list.
                adapter.remove(stateMoved);
                adapter.insert(stateMoved, to);
                // Order values are one-based positions: a state dropped at index 0 gets order 1.
                stateMoved.setOrder(to + 1);

                // Rearrange other states.
                int firstIndex = from;
                int lastIndex = to;
                // Moving a state down shifts the rows it passed up by one, so their order values
                // drop by one.
                String operation = "dec";

                // Moved up: the states in between shift down by one.
                if (from > to) {
                    firstIndex = to + 1;
                    lastIndex = from + 1;
                    operation = "inc";
                }

                // Moved up (2 to 0): indices 1 and 2 hold the states that were at 0 and 1, and
                // their orders go 1 to 2 and 2 to 3. Moved down shifts the rows between the old
                // and new positions back by one instead.
                for (int i = firstIndex; i < lastIndex; i++) {
                    State state = adapter.getItem(i);
                    state.setOrder(operation.equalsIgnoreCase("inc") ? state.getOrder().intValue() + 1 : state.getOrder().intValue() - 1);
                }

                // Save states.
                new StateService(settingsItemsControllerListener.getContext(), new StatesLoadServiceListener() {

                    @Override
                    public void onStatesLoadSuccess(ArrayList<State> states) {

                    }

                    @Override
                    public void onStatesLoadError() {

                    }
                }).saveStates(states.toArray(new State[(states.size())]));
            }
        }
    };

    /**
     * Returns the list the adapter changes in place.
     */
    public ArrayList<State> getStates() {
        return states;
    }
}
