/*
 * Activity base that hands options-menu creation, preparation and item selection to a MenuListener
 * installed through setMenuListener.
 */
package com.selbedex.electricsheep.app;

import android.view.Menu;
import android.view.MenuItem;

import com.selbedex.electricsheep.controller.interfaces.MenuListener;

public abstract class AbstractMenuActivity extends AbstractActivity {
	/**
	 * setMenuListener must be called before the system builds the menu, because each menu callback
	 * throws NullPointerException while this is null.
	 */
	private MenuListener	menuListener;

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) throws NullPointerException {
		return menuListener.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) throws NullPointerException {
		return menuListener.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) throws NullPointerException {
		return menuListener.onMenuItemSelected(featureId, item);
	}
}
