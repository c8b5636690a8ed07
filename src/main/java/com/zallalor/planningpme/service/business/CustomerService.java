/*
 * Supplies customers to a listener from two sources. One is the local database, loaded
 * synchronously and sorted. The other is the phone contacts, loaded through an asynchronous
 * ContactService that calls this service back. The listener is cast to the customers-load callback
 * interface, so it must implement it.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.controller.interfaces.CustomersLoadServiceListener;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.tool.CustomerComparator;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerService extends AbstractBusinessService implements ContactService.ContactServiceListener {
    /**
     * Makes the base context public so this service can act as the contact task's listener.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    public CustomerService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * A null or empty table goes to the error callback. Otherwise the list is sorted in place with
     * CustomerComparator and then copied for the listener.
     */
    public final void loadCustomers() {
        List<Customer> customers = DatabaseProvider.getSession(getContext()).getCustomerDao().loadAll();
        if (customers == null || customers.isEmpty()) {
            ((CustomersLoadServiceListener) serviceListener).onCustomersLoadError();
        } else {
            // Sort
            Collections.sort(customers, new CustomerComparator());

            // Send response
            ((CustomersLoadServiceListener) serviceListener).onCustomersLoadSuccess(new ArrayList<>(customers));
        }
    }

    /**
     * Returns at once; the start signal and the result arrive later through the two callbacks
     * below.
     */
    public final void loadCustomersFromPhone() {
        ContactService contactService = new ContactService(this);
        contactService.execute(new Void[]{});
    }

    @Override
    public void onContactServiceStart() {
        ((CustomersLoadServiceListener) serviceListener).onCustomersLoadStart();
    }

    /**
     * The list may be null when the contacts permission is denied, and it is still passed on as a
     * success.
     */
    @Override
    public void onContactServiceDone(ArrayList<Customer> customers) {
        ((CustomersLoadServiceListener) serviceListener).onCustomersLoadSuccess(customers);
    }
}
