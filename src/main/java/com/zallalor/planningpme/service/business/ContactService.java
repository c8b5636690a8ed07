/*
 * Background task that builds a list of customers from the device contacts. It reads every
 * structured-name row and keeps those that have both a given and a family name. It adds each
 * contact's company with one extra query per kept row, then sorts the list. The listener supplies
 * the context and receives the start signal and the result on the UI thread.
 */
package com.zallalor.planningpme.service.business;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.tool.CustomerLastNameComparator;

import java.util.ArrayList;
import java.util.Collections;

public class ContactService extends AsyncTask<Void, Integer, ArrayList<Customer>> {

    private ContactServiceListener listener;

    public ContactService(ContactServiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<Customer> doInBackground(Void... params) {
        ArrayList<Customer> customers = new ArrayList<>();

        // Without the contacts read permission the result is null rather than an empty list, so
        // onContactServiceDone must handle null.
        if (listener.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            customers = null;
        } else {
            ContentResolver cr = listener.getContext().getContentResolver();
            // Each structured-name data row becomes a candidate. A contact with several name rows
            // therefore yields several customers sharing the same key.
            Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME}, ContactsContract.Data.MIMETYPE + "=? ", new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    long id = cur.getLong(cur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    String firstname = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                    String lastname = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

                    // Rows missing either a given or a family name are skipped entirely.
                    if (firstname != null && lastname != null) {
                        Customer c = new Customer();
                        c.setKey(id);

                        c.setFirstName(firstname);
                        c.setLastName(lastname);

                        // This runs one extra provider query for every kept row, so the cost grows
                        // with the number of contacts.
                        Cursor orgCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY}, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=? ", new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
                        if (orgCursor.moveToFirst()) {
                            String company = orgCursor.getString(orgCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                            c.setName(company);
                        }

                        orgCursor.close();

                        customers.add(c);
                    }
                }
            }
            cur.close();

            // The final order comes from this comparator and does not depend on the query's
            // family-name ordering.
            Collections.sort(customers, new CustomerLastNameComparator());
        }
        return customers;
    }

    @Override
    protected void onPreExecute() {
        listener.onContactServiceStart();
    }

    @Override
    protected void onPostExecute(ArrayList<Customer> customers) {
        listener.onContactServiceDone(customers);
    }

    /**
     * getContext is called from the background thread, while the other two methods are called on
     * the UI thread.
     */
    public interface ContactServiceListener {
        Context getContext();

        void onContactServiceStart();

        void onContactServiceDone(ArrayList<Customer> customers);
    }
}
