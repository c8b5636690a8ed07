/*
 * Options-menu callbacks for item selection, menu creation and preparation before display, each
 * returning a boolean result.
 */
package com.selbedex.electricsheep.controller.interfaces;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuListener {
    boolean onMenuItemSelected(int featureId, MenuItem item);
    boolean onCreateOptionsMenu(Menu menu);
    boolean onPrepareOptionsMenu(Menu menu);
}
