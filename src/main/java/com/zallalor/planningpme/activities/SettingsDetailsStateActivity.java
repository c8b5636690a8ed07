/*
 * Shows the detail form for one state, reusing the resource form's view ids. It either edits a
 * state passed in the intent or builds a new one with default colours and the next free key and
 * order. onResume picks the state, creates a SettingsDetailsStateController the first time and
 * refreshes its colour boxes on each resume. Colours chosen in the parent's picker return through
 * onActivityResult to the controller.
 */
package com.zallalor.planningpme.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.Application;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.SettingsDetailsItemController;
import com.zallalor.planningpme.controller.SettingsDetailsStateController;
import com.zallalor.planningpme.dao.StateDao;
import com.zallalor.planningpme.model.State;

import de.greenrobot.dao.query.WhereCondition;

public class SettingsDetailsStateActivity extends SettingsDetailsItemActivity {
    /** Context attributes */
    private State state = null;


    /** Controllers */
    private SettingsDetailsStateController settingsDetailsStateController;


    @Override
	public void onResume() {
		super.onResume();
        // Get intent extra
        this.isEditContext = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode takes the state from the intent extra again on every resume.
        if (isEditContext) {
            this.state = (State) this.getIntent().getSerializableExtra("selectedItem");
        } else {
            // Skipped on later resumes so the key and order are not computed again.
            if (this.state == null) {
                // Set DAO
                StateDao stateDao = ((Application) this.getApplication()).getDaoSession().getStateDao();

                // Init empty state
                // Get last state key
                State previousState = stateDao.queryBuilder().where(new  WhereCondition.StringCondition(StateDao.Properties.Key.columnName +
                        "=(SELECT MAX("+StateDao.Properties.Key.columnName+") FROM STATE)")).build().unique();
                // Get last state order
                State lastState = stateDao.queryBuilder().where(new  WhereCondition.StringCondition("\""+StateDao.Properties.Order.columnName +
                        "\"=(SELECT MAX(\""+StateDao.Properties.Order.columnName+"\") FROM STATE)")).build().unique();

                // Both lookups find nothing while STATE is empty. Key and order each go one past
                // the maximum, so a max key of 7 and a max order of 3 give 8 and 4, and an empty
                // table gives 1 and 1.
                this.state = new State();
                this.state.setKey(previousState == null ? 1 : previousState.getKey() + 1);
                // White background and black text as six hex digits, the same form a picked colour
                // has after onActivityResult drops its first character.
                this.state.setBackColor("FFFFFF");
                this.state.setTextColor("000000");
                this.state.setLabel("");
                this.state.setOrder(lastState == null ? 1 : lastState.getOrder() + 1);

                // Hide delete button
                this.findViewById(R.id.resource_delete).setVisibility(View.GONE);
            }
        }

        // The state object is handed over once, at creation; the controller keeps working with
        // that one.
        if (this.settingsDetailsStateController == null) {
            this.settingsDetailsStateController = new SettingsDetailsStateController(
                    this,
                    (EditText) findViewById(R.id.resource_edit),
                    (Button) findViewById(R.id.resource_color_text),
                    (Button) findViewById(R.id.resource_color_background),
                    (Button) findViewById(R.id.resource_delete),
                    (Button) findViewById(R.id.resource_add),
                    (TextView) findViewById(R.id.resource_color_text_box),
                    (TextView) findViewById(R.id.resource_color_background_box),
                    this.state,
                    this.isEditContext);

            // Set views with context infos
            this.settingsDetailsStateController.loadView();
        }

        // Runs on every resume, including the return from the colour picker.
        this.settingsDetailsStateController.setColorBoxes();
	}

    @Override
    public void colorPicker(int requestCode, String defaultColor) {
        // Supplies this activity as the context argument to the parent's picker.
        super.colorPicker(this, requestCode, defaultColor);
    }


    /* Retrieve the color picked */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses only successful results that are not for REQUEST_CODE_POSITION, and passes the
        // colour minus its first character together with the request code.
        if(resultCode == Activity.RESULT_OK && requestCode != SettingsDetailsItemController.REQUEST_CODE_POSITION) {
            this.settingsDetailsStateController.setColor(data.getStringExtra("colorPicker").substring(1), requestCode);
        }
    }
}
