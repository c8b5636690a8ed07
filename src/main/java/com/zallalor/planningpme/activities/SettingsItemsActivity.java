/*
 * Base for the settings list screens: it sets the shared list layout and holds the intent extra
 * keys that list and detail screens use to pass items and the edit flag.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;

import com.zallalor.planningpme.R;
import com.selbedex.electricsheep.app.AbstractActivity;

public class SettingsItemsActivity extends AbstractActivity {
    public final static String ITEMS_KEY = "items";
    public final static String IS_EDIT = "isEdit";
    public final static String SELECTED_ITEM_EXTRA_KEY = "selectedItem";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resources_list);
    }

    public void save() {
    }
}
