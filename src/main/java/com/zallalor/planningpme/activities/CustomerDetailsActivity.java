/*
 * Shows one customer's details, taken from the "customer" intent extra, and turns the address,
 * phone numbers and e-mail into tappable links. When the offline preference is set, onCreate first
 * runs ContactDetailService on that customer, and nothing is filled in until onContactServiceDone
 * replaces the field with the service's result. Otherwise rendering starts at once. Both paths
 * load the stored Parameter, or a new one when none is stored, and pass it to
 * onParametersLoadSuccess, which fills the views and appends one row per stored data field.
 * onClick builds a dialer, map or mail intent from the tapped view's own text.
 */
package com.zallalor.planningpme.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.service.business.ContactDetailService;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailsActivity extends AbstractActivity implements ContactDetailService.ContactDetailServiceListener, View.OnClickListener {

    /**
     * Set from the intent in onCreate and, on the offline path, replaced by the service result;
     * onParametersLoadSuccess reads it, so it must be set before that call.
     */
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_details);

        customer = (Customer) getIntent().getSerializableExtra("customer");

        // Offline: the service is started and the views stay unfilled until onContactServiceDone
        // calls back.
        if (PreferencesHelper.isOffline(this)) {
            new ContactDetailService(this).execute(customer);
        } else {
            // A missing Parameter row is replaced by a default instance so the title label can
            // still be read.
            Parameter parameter = DatabaseProvider.getParameter(getContext());
            if (parameter == null) {
                parameter = new Parameter();
            }
            onParametersLoadSuccess(parameter);
        }
    }

    /**
     * Nothing is shown while the service runs.
     */
    @Override
    public void onContactServiceStart() {

    }

    @Override
    public void onContactServiceDone(Customer customer) {
        // The service's customer replaces the intent's one before any view is filled.
        this.customer = customer;

        Parameter parameter = DatabaseProvider.getParameter(getContext());
        if (parameter == null) {
            parameter = new Parameter();
        }
        onParametersLoadSuccess(parameter);
    }

    /**
     * Fills the title from the parameter's customer label, then each customer field; it needs
     * customer set and the customer_details layout already inflated.
     */
    public void onParametersLoadSuccess(Parameter parameter) {
        ((TextView) findViewById(R.id.title)).setText(parameter.getLabelCustomer());

        // Built as last name, space, first name, e.g. last "A" and first "B" give "A B", and
        // compared with the label to decide whether the company row is shown.
        String completeName = customer.getLastName() + " " + customer.getFirstName();

        // In offline mode a label equal to that name hides the whole company row (the TextView's
        // parent); otherwise the company text is shown, even when empty.
        if (PreferencesHelper.isOffline(getContext()) && customer.getLabel().equals(completeName)) {
            ((View) findViewById(R.id.company).getParent()).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.company)).setText(customer.getCompany());
        }

        ((TextView) findViewById(R.id.first_name)).setText(customer.getFirstName());

        ((TextView) findViewById(R.id.last_name)).setText(customer.getLastName());

        // Parts are collected in order: street, then "zip city" or just city, then country; null
        // or empty parts are skipped.
        List<String> geolocalisation = new ArrayList<String>();
        if (customer.getAddress() != null && !customer.getAddress().equals("")) {
            geolocalisation.add(customer.getAddress());
        }

        if (customer.getCity() != null && !customer.getCity().equals("")) {
            // A zip code is only shown together with a city; a zip without a city is dropped.
            if (customer.getZipCode() != null && !customer.getZipCode().equals("")) {
                geolocalisation.add(customer.getZipCode() + " " + customer.getCity());
            } else {
                geolocalisation.add(customer.getCity());
            }
        }
        if (customer.getCountry() != null && !customer.getCountry().equals("")) {
            geolocalisation.add(customer.getCountry());
        }
        // Each part ends with a newline, so street S, zip Z and city C give "S\nZ C\n".
        String address = "";
        for (String geoloc : geolocalisation) {
            address += geoloc + "\n";
        }
        ((TextView) findViewById(R.id.address)).setText(address);
        // The map link is only enabled when at least one part was present; with none the text is
        // empty.
        if (!address.replace("\n", "").equals("")) {
            findViewById(R.id.address).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.phone)).setText(customer.getPhone());
        // Phone, mobile and mail only become tappable when non-empty; fax is display-only.
        if (customer.getPhone() != null && !customer.getPhone().equals("")) {
            findViewById(R.id.phone).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.mobile)).setText(customer.getMobile());
        if (customer.getMobile() != null && !customer.getMobile().equals("")) {
            findViewById(R.id.mobile).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.fax)).setText(customer.getFax());

        ((TextView) findViewById(R.id.mail)).setText(customer.getEmail());
        if (customer.getEmail() != null && !customer.getEmail().equals("")) {
            findViewById(R.id.mail).setOnClickListener(this);
        }

        // The intent's customer is a detached copy, so its stored data field rows are read through
        // the DAO. A 1 px separator with 10 dip margins above and below comes before them.
        List<CustomerDataField> customerDataFields = DatabaseProvider.getSession(getContext()).getCustomerDataFieldDao()._queryCustomer_CustomerDataFields(customer.getKey());
        // With no data fields, not even the separator is added.
        if (customerDataFields.size() > 0) {
            // Inflated with no parent, so the 1 px height and the margins are applied here through
            // new LayoutParams.
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.separator, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            p.topMargin = DimensionHelper.dipToPixel(this, 10);
            p.bottomMargin = DimensionHelper.dipToPixel(this, 10);
            view.setLayoutParams(p);

            ((LinearLayout) findViewById(R.id.details)).addView(view);

            for (CustomerDataField customerDataField : customerDataFields) {
                view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.datafield_details, null);

                // Label and value stay empty when the row has no linked data field.
                String label = "";
                String value = "";

                if (customerDataField.getDataField() != null) {
                    label = customerDataField.getDataField().getLabel();
                }

                if (customerDataField.getDataField() != null) {
                    value = customerDataField.getValue();
                }

                ((TextView) view.findViewById(R.id.label)).setText(label);
                ((TextView) view.findViewById(R.id.value)).setText(value);
                ((LinearLayout) findViewById(R.id.details)).addView(view);
            }
        }

    }

    /**
     * Every action uses the tapped view's displayed text, so the address arrives with its newlines
     * and numbers with their spaces.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
            case R.id.mobile:
                phone(((TextView) view).getText().toString());
                break;
            case R.id.address:
                map(((TextView) view).getText().toString());
                break;
            case R.id.mail:
                mail(((TextView) view).getText().toString());
                break;
        }
    }

    private void phone(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // Spaces are stripped, e.g. "01 23 45" becomes "tel:012345"; ACTION_CALL places the call
        // rather than only opening the dialer.
        callIntent.setData(Uri.parse("tel:" + phone.replace(" ", "")));
        startActivity(callIntent);
    }

    private void map(String address) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + Uri.encode(address.replace("\n", " "))));
        startActivity(mapIntent);
    }

    private void mail(String mail) {
        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        // The address goes in as a one-element EXTRA_EMAIL array; no subject or body is set.
        mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
        startActivity(mailIntent);
    }
}
