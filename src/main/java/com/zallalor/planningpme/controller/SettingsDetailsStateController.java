/*
 * Edits one State on the detail screen by filling in the hooks of SettingsDetailsItemController.
 * The constructor loads all states and either swaps in the loaded instance with the same key or
 * appends the new state, so the item being edited is part of the list that gets saved. Label and
 * color edits change that instance, and saveItem writes the whole list through StateService and
 * closes the screen. The color pickers open on black or white when the state has no color yet.
 */
package com.zallalor.planningpme.controller;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.activities.SettingsDetailsStateActivity;
import com.zallalor.planningpme.controller.interfaces.ItemListener;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.StateService;
import com.zallalor.planningpme.widget.interfaces.StatesLoadServiceListener;

import java.util.ArrayList;

public class SettingsDetailsStateController extends SettingsDetailsItemController implements StatesLoadServiceListener, ItemListener
{
    private State        state;
    private StateService stateService;
    private ArrayList<State> states;

    public SettingsDetailsStateController(SettingsDetailsStateActivity settingsDetailsStateActivity, EditText resourceLabel, Button colorText,
                    Button colorBackground, Button delete, Button add, TextView colorTextBox, TextView colorBackgroundBox, State state,
                    boolean isEdit)
    {
        super(settingsDetailsStateActivity, resourceLabel, colorText, colorBackground, delete, add, colorTextBox, colorBackgroundBox, isEdit);

        this.state = state;
        stateService = new StateService( settingsDetailsItemControllerListener.getContext(), this );
        // The code below reads states as soon as this call returns, so onStatesLoadSuccess or
        // onStatesLoadError must already have been delivered by then.
        stateService.loadStates();
        // On edit, the passed state is replaced by the loaded one with an equal key, so edits
        // reach the object in states; if none matches, the passed object stays and is not in the
        // list.
        if( isEdit )
        {
            for( State r : states )
            {
                if( r.getKey().equals(this.state.getKey()))
                {
                    this.state = r;
                    break;
                }
            }
        }
        else
        {
            // A new state is appended, so saveState stores it together with all existing ones.
            states.add( state );
        }
    }

    public void setColorBoxes()
    {
        // Stored colors lack the hash, e.g. "00FF00" is parsed as "#00FF00"; Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        colorBackgroundBox.setBackgroundColor(Color.parseColor("#" + state.getBackColor()));
        colorTextBox.setBackgroundColor(Color.parseColor("#" + state.getTextColor()));
    }

    @Override
    public void itemColorPickerText()
    {
        String color = state.getTextColor();
        // A state without a text color opens the picker on "000000", black.
        color = color == null ? "000000" : color;
        settingsDetailsItemControllerListener.colorPicker( REQUEST_CODE_COLOR_TEXT, color );
    }

    @Override
    public void deleteItem()
    {
        // Removes the stored state, then has the service update the order values from its
        // position.
        stateService.deleteStates(new State[]{ state });
        stateService.updateOrderAfterDelete(state.getOrder());
    }

    @Override
    public void saveItem()
    {
        // get view elements
        state.setLabel( itemLabel.getText().toString() );
        // save data
        saveState();
        // go back
        settingsDetailsItemControllerListener.close();
    }

    private void saveState()
    {
        // Saves every state in the list, not only the edited one.
        stateService.saveStates( states.toArray( new State[ states.size() ] ) );
    }

    @Override
    public void itemColorPickerBackground()
    {
        String color = state.getBackColor();
        // A state without a background color opens the picker on "FFFFFF", white.
        color = color == null ? "FFFFFF" : color;
        settingsDetailsItemControllerListener.colorPicker( REQUEST_CODE_COLOR_BACKGROUND, color );
    }

    @Override
    public void saveLabel()
    {
        // Finds the list entry by key and gives it the field's text; saveItem later stores the
        // list.
        for( State s : states )
        {
            if( s.getKey().equals(state.getKey()) )
            {
                s.setLabel( itemLabel.getText().toString() );
                break;
            }
        }
    }

    @Override
    public void onStatesLoadError()
    {
        // The load fails only on an empty table: the list is then empty.
        states = new ArrayList<>();
    }

    @Override
    public void onStatesLoadSuccess( ArrayList<State> returnStates )
    {
        states = returnStates;
    }

    @Override
    public void loadView()
    {
        itemLabel.setText(state.getLabel());
    }

    public ArrayList<State> getStates()
    {
        return states;
    }

    public void setStates( ArrayList<State> states )
    {
        this.states = states;
    }

    /**
     * Applies a picked color by request code; codes other than text and background change nothing.
     */
    public void setColor( String color, int requestCode )
    {
        if( requestCode == REQUEST_CODE_COLOR_TEXT )
        {
            state.setTextColor( color );
        }
        else if( requestCode == REQUEST_CODE_COLOR_BACKGROUND )
        {
            state.setBackColor( color );
        }
    }
}
