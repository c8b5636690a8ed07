/*
 * Customer list screen: each resume builds a CustomerController over the search field, cancel
 * button and list container and loads local data. The controller calls back either to open a
 * customer's details or to return the picked customer to the caller.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.CustomerControllerListener;
import com.zallalor.planningpme.controller.CustomerController;
import com.zallalor.planningpme.model.Customer;
import com.selbedex.electricsheep.app.AbstractActivity;

public class CustomerActivity extends AbstractActivity implements CustomerControllerListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final CustomerController customerController = new CustomerController(this, (EditText) findViewById(R.id.search), (Button) findViewById(R.id.cancel), (LinearLayout) findViewById(R.id.list));
        customerController.loadLocal();
    }

	@Override
	public void details(Customer item) {
        final Intent intent = new Intent(this, CustomerDetailsActivity.class);
        intent.putExtra("customer", item);
        startActivity(intent);
	}

	@Override
	public void finish(Customer item) {

        final Intent intent = new Intent();
        intent.putExtra("customer", item);
        setResult(RESULT_OK, intent);
        // The no-argument Activity.finish, not this overload, closes the screen after the picked
        // customer has been set as the RESULT_OK data under "customer".
        finish();
	}
}
