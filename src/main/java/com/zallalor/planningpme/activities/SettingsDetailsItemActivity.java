/*
 * Base screen for editing a settings item with the resource details layout. close finishes the
 * screen, and the colorPicker overload that takes a Context opens the color picker for a result.
 * The interface's two-argument colorPicker and itemListSortable do nothing here.
 */
package com.zallalor.planningpme.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsDetailsItemControllerListener;
import com.selbedex.electricsheep.app.AbstractActivity;

/**
 * Activité de base pour l'édition des éléments dans les paramètres de l'application.
 */
public class SettingsDetailsItemActivity extends AbstractActivity 
implements SettingsDetailsItemControllerListener {
	/**
	 * Extra key under which the default color is passed to ColorPickerActivity.
	 */
	public static final String DEFAULT_COLOR_KEY = "defaultColor";

    protected boolean isEditContext;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_resource_details);
    }
    
    @Override
    public void close() {
    	finish();
    }

    @Override
    public void colorPicker(int requestCode, String defaultColor) {
    	
    }
    
    @Override
    public void itemListSortable() {
    }

    public void colorPicker(Context context, int requestCode, String defaultColor) {
        Intent intent = new Intent(context, ColorPickerActivity.class);
        intent.putExtra(DEFAULT_COLOR_KEY, defaultColor);

        // The picker's result comes back to onActivityResult with this request code, so a caller
        // can tell several color fields apart.
        startActivityForResult(intent, requestCode);
    }
}
