/*
 * Adds a bottom bar with clear and done buttons to the Capture signature screen and routes each
 * button to the matching Capture menu action. onCreateOptionsMenu adds the two menu items and
 * keeps the Menu. A button click opens the options menu and then passes item 0 (clear) or item 1
 * (done) to Capture's onOptionsItemSelected.
 */
package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import biz.binarysolutions.signature.Capture;

import com.zallalor.planningpme.R;

public class SignatureActivity extends Capture implements View.OnClickListener {
    private Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the layout parameters come from layoutParams when
        // addContentView places it over Capture's content.
        LinearLayout signatureMenu = (LinearLayout) inflater.inflate(R.layout.signature_menu, null);
        signatureMenu.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;

        // Both buttons share this activity's onClick, which tells them apart by view id.
        signatureMenu.findViewById(R.id.clear).setOnClickListener(this);
        signatureMenu.findViewById(R.id.done).setOnClickListener(this);
        addContentView(signatureMenu, layoutParams);
    }


    // Override this to add options menu items.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.clear();
        menu.add(0, Menu.FIRST, 0, getString(R.string.signature_clear));
        menu.add(0, Menu.FIRST + 1, 1, getString(R.string.signature_done));

        this.menu = menu;

        // Returning false tells Android not to display the menu; its items are only reached
        // through the buttons.
        return false;
    }

    @Override
    public void onClick(View v) {
        // this.menu is set only by onCreateOptionsMenu, so the menu is opened before its items are
        // read.
        openOptionsMenu();
        switch (v.getId()) {
            case R.id.clear:
                // Item 0 is the clear entry, added first in onCreateOptionsMenu; item 1 is done.
                super.onOptionsItemSelected(this.menu.getItem(0));
                break;
            case R.id.done:
                super.onOptionsItemSelected(this.menu.getItem(1));
                break;
        }
    }
}
