/*
 * Manages resources as a drag-sort list on top of the base item controller. An ArrayAdapter wraps
 * the resources list, so reordering through the adapter also reorders that list. A drop moves the
 * item, renumbers the order fields of the rows between the two positions, then saves the whole
 * list through a ResourceService whose callbacks do nothing. A successful reload replaces both the
 * list and the adapter.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.SettingsResourcesActivity;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.ResourceService;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class SettingsResourcesController extends SettingsItemController implements ResourcesLoadServiceListener {

    private ArrayList<Resource> resources;
    private ArrayAdapter<Resource> adapter;

    public SettingsResourcesController(SettingsResourcesActivity settingsResourcesActivity, DragSortListView listResource,
            ArrayList<Resource> resources, Button nextButton, Button addResource) {
        // The parent constructor hooks up the add-item button; the drop and row-click listeners
        // are added next.
        super(settingsResourcesActivity, listResource, nextButton, addResource);
        this.resources = resources;
        itemListSortable.setDropListener(onDrop);
        itemListSortable.setOnItemClickListener(this);
    }

    @Override
    public void loadView() {
        // The adapter must exist before any drop happens, since onDrop reads it; until loadView()
        // or a successful load, the adapter field is null.
        adapter = new ArrayAdapter<Resource>(settingsItemsControllerListener.getContext(), R.layout.list_resource_item,
                R.id.resource_label, resources);
        itemListSortable.setAdapter(adapter);
        super.loadView();
    }

    @Override
    public void onResourcesLoadError() {
        AlertDialog alertDialog = new AlertDialog.Builder(settingsItemsControllerListener.getContext()).setTitle(R.string.error)
                .setMessage(R.string.settings_resources_load_error).create();
        alertDialog.show();
    }

    @Override
    public void onResourcesLoadSuccess(ArrayList<Resource> resources) {
        // The reloaded list replaces the one that drops reorder and save.
        this.resources = resources;
        adapter = new ArrayAdapter<Resource>(settingsItemsControllerListener.getContext(),
                R.layout.list_resource_item, R.id.resource_label, resources);
        itemListSortable.setAdapter(adapter);
    }

    /**
     * Reorders resources.
     * 
     * @see DragSortListView.DropListener
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping an item back where it started saves nothing.
            if (from != to) {
                Resource resourceMoved = adapter.getItem(from);
                // Re-order resources in list (ArrayAdapter).
                adapter.remove(resourceMoved);
                adapter.insert(resourceMoved, to);
                // Order values are one-based positions: an item dropped at index 3 gets order 4.
                resourceMoved.setOrder(to + 1);

                // Rearrange other resources.
                int firstIndex = from;
                int lastIndex = to;
                // Moving an item down shifts the rows it passed up by one, so their order values
                // drop by one.
                String operation = "dec";

                // Moved up: the resources in between shift down by one.
                if (from > to) {
                    firstIndex = to + 1;
                    lastIndex = from + 1;
                    operation = "inc";
                }

                // Moved down (1 to 3): indices 1 and 2 now hold the items that were at 2 and 3,
                // and their orders go 3 to 2 and 4 to 3. Moved up (3 to 1): indices 2 and 3 hold
                // the items that were at 1 and 2, and their orders go 2 to 3 and 3 to 4. Both
                // cases assume orders matched position+1 before the drop.
                for (int i = firstIndex; i < lastIndex; i++) {
                    Resource resource = adapter.getItem(i);
                    resource.setOrder(operation.equalsIgnoreCase("inc") ? resource.getOrder().intValue() + 1 : resource.getOrder()
                            .intValue() - 1);
                }

                // Save resources.
                new ResourceService(settingsItemsControllerListener.getContext(), new ResourcesLoadServiceListener() {

                    @Override
                    public void onResourcesLoadSuccess(ArrayList<Resource> resources) {

                    }

                    @Override
                    public void onResourcesLoadError() {

                    }
                }).saveResources(resources.toArray(new Resource[(resources.size())]));
            }
        }
    };

    /**
     * Returns the list the adapter changes in place, so it reflects every drop.
     */
    public ArrayList<Resource> getResources() {
        return resources;
    }
}
