/*
 * Edits one Resource on the detail screen by filling in the hooks of
 * SettingsDetailsItemController. The constructor loads the full resource list and either swaps in
 * the loaded instance with the same key or appends the new resource, so the item being edited sits
 * in the list that gets saved. Label and color changes go to that instance, and saveItem writes
 * the whole list back through ResourceService before closing the screen.
 */
package com.zallalor.planningpme.controller;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.activities.SettingsDetailsResourceActivity;
import com.zallalor.planningpme.controller.interfaces.ItemListener;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.ResourceService;

import java.util.ArrayList;

public class SettingsDetailsResourceController extends SettingsDetailsItemController implements ResourcesLoadServiceListener, ItemListener
{
    private Resource        resource;
    private ResourceService resourceService;
    private ArrayList<Resource> resources;

    public SettingsDetailsResourceController( SettingsDetailsResourceActivity settingsDetailsResourceActivity , EditText resourceLabel, Button colorText,
                    Button colorBackground, Button delete, Button add, TextView colorTextBox, TextView colorBackgroundBox, Resource resource,
                    boolean isEdit )
    {
        super( settingsDetailsResourceActivity , resourceLabel, colorText, colorBackground, delete, add, colorTextBox, colorBackgroundBox, isEdit );

        this.resource = resource;

        resourceService = new ResourceService( settingsDetailsItemControllerListener.getContext(), this );
        // The code below reads resources as soon as this call returns, so onResourcesLoadSuccess
        // or onResourcesLoadError must already have been delivered by then.
        resourceService.loadResources();
        // On edit, the passed resource is replaced by the loaded one with an equal key, so changes
        // land on the object inside resources; if no key matches, the passed object stays and is
        // not in the list.
        if( isEdit )
        {
            for( Resource r : resources )
            {
                if( r.getKey().equals(this.resource.getKey()))
                {
                    this.resource = r;
                    break;
                }
            }
        }
        else
        {
            // A new resource joins the list here, so saveResource stores it along with all
            // existing ones.
            resources.add( this.resource );
        }
    }

    public void setColorBoxes()
    {
        // Colors are kept as hex digits without the hash, e.g. "FF0000" becomes "#FF0000" for
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        colorBackgroundBox.setBackgroundColor( Color.parseColor( "#" + resource.getBackColor() ) );
        colorTextBox.setBackgroundColor( Color.parseColor( "#" + resource.getTextColor() ) );
    }

    @Override
    public void loadView()
    {
        itemLabel.setText(resource.getLabel());
    }

    @Override
    public void saveItem()
    {
        // get view elements
        resource.setLabel(itemLabel.getText().toString());
        // save data
        saveResource();
        // go back
        settingsDetailsItemControllerListener.close();
    }

    @Override
    public void deleteItem()
    {
        // Removes the stored resource, then has the service update the order values from the
        // removed resource's position.
        resourceService.deleteResources(new Resource[]{ resource });
        resourceService.updateOrderAfterDelete(resource.getOrder());
    }

    /**
     * The load fails only on an empty table: the list is then empty.
     */
    @Override
    public void onResourcesLoadError()
    {
        resources = new ArrayList<>();
    }

    @Override
    public void onResourcesLoadSuccess( ArrayList<Resource> returnResources )
    {
        resources = returnResources;
    }

    /**
     * Applies a picked color to the text or the background by request code; any other code changes
     * nothing.
     */
    public void setColor( String color, int requestCode )
    {
        if( requestCode == REQUEST_CODE_COLOR_TEXT )
        {
            resource.setTextColor( color );
        }
        else if( requestCode == REQUEST_CODE_COLOR_BACKGROUND )
        {
            resource.setBackColor( color );
        }
    }

    @Override
    public void itemColorPickerText()
    {
        // Hands the request code and current text color to the activity's picker; the same code
        // later selects the field in setColor.
        settingsDetailsItemControllerListener.colorPicker( REQUEST_CODE_COLOR_TEXT, resource.getTextColor() );
    }

    @Override
    public void itemColorPickerBackground()
    {
        settingsDetailsItemControllerListener.colorPicker( REQUEST_CODE_COLOR_BACKGROUND, resource.getBackColor() );
    }

    private void saveResource()
    {
        // Saves every resource in the list, not only the edited one.
        resourceService.saveResources( resources.toArray( new Resource[ resources.size() ] ) );
    }

    @Override
    public void saveLabel()
    {
        // Finds the list entry by key and gives it the field's text; it stays in memory until
        // saveItem stores the list.
        for( Resource r : resources )
        {
            if( r.getKey().equals(resource.getKey()) )
            {
                r.setLabel( itemLabel.getText().toString() );
                break;
            }
        }
    }

    public ArrayList<Resource> getResources()
    {
        return resources;
    }

    public void setResources( ArrayList<Resource> resources )
    {
        this.resources = resources;
    }
}
