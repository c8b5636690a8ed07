/*
 * Background task that fills in one customer from the phone's contacts provider, using the
 * customer's key as the contact id. It runs separate queries for phone numbers, the postal
 * address, the email and the organisation, and writes what it finds onto the same customer object.
 * The listener supplies the context and is told on the UI thread when the task starts and when the
 * enriched customer is ready.
 */
package com.zallalor.planningpme.service.business;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.zallalor.planningpme.model.Customer;

/**
 * Only the first argument passed to execute is read; any further customers are ignored.
 */
public class ContactDetailService extends AsyncTask<Customer, Integer, Customer> {

    private ContactDetailServiceListener listener;

    public ContactDetailService(ContactDetailServiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected Customer doInBackground(Customer... params) {
        Customer c = params[0];
        long id = c.getKey();

        // The listener's context is used from the background thread, so it must stay usable until
        // the task ends.
        ContentResolver cr = listener.getContext().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(id)}, null);

        // Phone part
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
        // Every phone row is visited, so when a contact has two numbers of the same type the later
        // row overwrites the earlier one. Home and work fax both go to the fax field, and types
        // other than mobile, fax and home are dropped.
        while (pCur.moveToNext()) {
            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            switch (phoneType) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    c.setMobile(phoneNo);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                    c.setFax(phoneNo);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    c.setPhone(phoneNo);
                    break;
                default:
                    break;
            }
        }

        pCur.close();

        //Addresses
        Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.STREET}, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=? ", new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);
        // Only the first postal address row is used; its country, city, postcode and street come
        // from the four projected columns.
        if (addressCursor.moveToFirst()) {
            c.setCountry(addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)));
            c.setCity(addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
            c.setZipCode(addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
            c.setAddress(addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
        }

        addressCursor.close();

        //Email
        Cursor emailCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.DATA}, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=? ", new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);
        // Only the first email row is kept.
        if (emailCursor.moveToFirst()) {
            c.setEmail(emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
        }

        emailCursor.close();

        //Org
        Cursor socCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY}, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=? ", new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
        // The company name is written into the customer's name and replaces whatever name it held
        // before.
        if (socCursor.moveToFirst()) {
            c.setName(socCursor.getString(socCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)));
        }

        socCursor.close();

        if (cur != null) {
            cur.close();
        }

        // The same instance that was passed in is returned, now carrying the copied fields.
        return c;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        listener.onContactServiceStart();
    }

    @Override
    protected void onPostExecute(Customer c) {
        // Runs on the UI thread and receives the value returned by doInBackground.
        listener.onContactServiceDone(c);
    }

    /**
     * Callbacks for the task. getContext is called from the background thread, while the other two
     * methods are called on the UI thread.
     */
    public interface ContactDetailServiceListener {
        Context getContext();

        void onContactServiceStart();

        void onContactServiceDone(Customer customer);
    }
}
