/*
 * Shows the detail form for one resource: either an existing one passed in for editing, or a new
 * one built with default colours and the next free key and order. onResume settles which resource
 * is shown, builds a SettingsDetailsResourceController over the form's views the first time, and
 * refreshes the colour boxes on every resume. Colour buttons reach the parent's picker through
 * colorPicker, and the chosen colour comes back in onActivityResult, which hands it to the
 * controller. In add mode, pressing back deletes the new resource through the DAO before leaving.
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
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.SettingsDetailsItemController;
import com.zallalor.planningpme.controller.SettingsDetailsResourceController;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Resource;

import de.greenrobot.dao.query.WhereCondition;

public class SettingsDetailsResourceActivity extends SettingsDetailsItemActivity {
    /** Context attributes */
    private Resource resource = null;


    /** Controllers */
    private ResourceDao resourceDao;
    private SettingsDetailsResourceController settingsDetailsResourceController;


    @Override
	public void onResume() {
		super.onResume();

        // Get intent extra
        this.isEditContext = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode reads the resource from the intent extra again on every resume, while add mode
        // reuses the one already built.
        if (isEditContext) {
            this.resource = (Resource) this.getIntent().getSerializableExtra("selectedItem");
        } else if (this.resource == null) {
            // Set DAO
            this.resourceDao = ((Application) this.getApplication()).getDaoSession().getResourceDao();

            // Init empty resource
            // Get last resource key
            Resource previousResource = this.resourceDao.queryBuilder().where(new WhereCondition.StringCondition(ResourceDao.Properties.Key.columnName +
                    "=(SELECT MAX("+ResourceDao.Properties.Key.columnName+") FROM RESOURCE)")).build().unique();
            // Get last resource order
            Resource lastResource = this.resourceDao.queryBuilder().where(new WhereCondition.StringCondition("\""+ResourceDao.Properties.Order.columnName +
                    "\"=(SELECT MAX(\""+ResourceDao.Properties.Order.columnName +"\") FROM RESOURCE)")).build().unique();

            // Both lookups find nothing while RESOURCE is empty. The order column name is
            // quoted so SQLite reads it as a name even if it matches a keyword.
            this.resource = new Resource();
            // Key and order each go one past the current maximum. For example, a max key of 12
            // gives 13, and a max order of 4 gives 5; an empty table gives 1 and 1.
            this.resource.setKey(previousResource == null ? 1 : previousResource.getKey() + 1);
            // Default white background and black text, as six hex digits with no leading
            // character, the same form onActivityResult produces by dropping the first character
            // of a picked colour.
            this.resource.setBackColor("FFFFFF");
            this.resource.setTextColor("000000");
            this.resource.setLabel("");
            // A new resource starts writable and selected.
            this.resource.setAccess(ModelConstants.RESOURCE_ACCESS_WRITE);
            this.resource.setSelected(true);
            this.resource.setOrder(lastResource == null ? 1 : lastResource.getOrder() + 1);

            // Hide delete button
            this.findViewById(R.id.resource_delete).setVisibility(View.GONE);
        }

        // The controller gets the resource object once, at creation, so a later reassignment of
        // this.resource does not reach it.
        if (this.settingsDetailsResourceController == null) {
            this.settingsDetailsResourceController = new SettingsDetailsResourceController(
                    this,
                    (EditText) findViewById(R.id.resource_edit),
                    (Button) findViewById(R.id.resource_color_text),
                    (Button) findViewById(R.id.resource_color_background),
                    (Button) findViewById(R.id.resource_delete),
                    (Button) findViewById(R.id.resource_add),
                    (TextView) findViewById(R.id.resource_color_text_box),
                    (TextView) findViewById(R.id.resource_color_background_box),
                    this.resource,
                    this.isEditContext);
            this.settingsDetailsResourceController.loadView();
        }

        // Runs on every resume, including the return from the colour picker.
        this.settingsDetailsResourceController.setColorBoxes();
	}

    @Override
    public void colorPicker(int requestCode, String defaultColor) {
        // Adds this activity as the context argument to the parent's colour picker call.
        super.colorPicker(this, requestCode, defaultColor);
    }


    @Override
    public void onBackPressed() {
        // In add mode, the resource built in onResume is deleted through the DAO before normal
        // back handling.
        if (!this.isEditContext) {
            this.resourceDao.delete(this.resource);
        }
        super.onBackPressed();
    }


    /* Retrieve the color picked */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are used, and results for REQUEST_CODE_POSITION are
        // ignored. The request code is passed through with the colour, minus its first character.
        if(resultCode == Activity.RESULT_OK && requestCode != SettingsDetailsItemController.REQUEST_CODE_POSITION) {
            this.settingsDetailsResourceController.setColor(data.getStringExtra("colorPicker").substring(1), requestCode);
        }
    }
}
