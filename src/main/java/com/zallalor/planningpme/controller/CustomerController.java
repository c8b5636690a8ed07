/*
 * Drives a customer picker made of a search field, a cancel button and a LinearLayout of
 * CustomerEntry rows whose first row is an entry with no customer and no "more" button. loadLocal
 * asks CustomerService for customers, from the phone when offline or otherwise through
 * loadCustomers, and the CustomersLoadServiceListener callbacks cache the result in locals and
 * rebuild the rows. Typing filters the existing rows in place when offline. Online, text of three
 * or more characters runs a remote CustomersService search whose results are saved to the database
 * and shown, while shorter text brings back the cached locals. A click on a row hands its customer
 * to finish, and the "more" button opens details.
 */
package com.zallalor.planningpme.controller;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.CustomerControllerListener;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.SearchRequest;
import com.zallalor.planningpme.api.response.CustomersResponse;
import com.zallalor.planningpme.api.service.CustomersService;
import com.zallalor.planningpme.controller.interfaces.CustomersLoadServiceListener;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.service.business.CustomerService;
import com.zallalor.planningpme.widget.CustomerEntry;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.widget.ToastManager;

import java.util.List;

public class CustomerController extends AbstractController implements
        TextWatcher,
        View.OnClickListener,
        CustomersLoadServiceListener {

    private CustomerControllerListener customerControllerListener;

    private EditText search;
    private Button cancel;

    private LinearLayout list;
    private List<Customer> locals;

    private ProgressBar progressBar;

    public CustomerController(CustomerControllerListener customerControllerListener, EditText search, Button cancel, LinearLayout list) {
        this.customerControllerListener = customerControllerListener;

        this.search = search;
        this.cancel = cancel;

        this.list = list;

        // Expects the list's grandparent to be a ViewGroup that contains R.id.customer_loading.
        this.progressBar = (ProgressBar) ((ViewGroup) this.list.getParent().getParent()).findViewById(R.id.customer_loading);

        this.search.addTextChangedListener(this);
        this.search.setOnClickListener(this);

        this.cancel.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PreferencesHelper.isOffline(customerControllerListener.getContext())) {
            // Starts at 1 to skip the first row, which is never given a customer here.
            for (int i = 1; i < list.getChildCount(); i++) {
                CustomerEntry customerEntry = (CustomerEntry) list.getChildAt(i);

                // Case-insensitive substring match on first or last name. Empty text matches every
                // row, so clearing the field shows them all.
                if (customerEntry.getCustomer().getFirstName().toLowerCase().contains(s.toString().toLowerCase()) ||
                        customerEntry.getCustomer().getLastName().toLowerCase().contains(s.toString().toLowerCase())) {
                    customerEntry.setVisibility(View.VISIBLE);
                } else {
                    customerEntry.setVisibility(View.GONE);
                }
            }
        } else {
            // The cancel button is only shown or hidden in online mode.
            cancel.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);

            // "ab" redraws the cached locals and "abc" searches. If nothing has been cached yet,
            // locals is null and onCustomersLoadSuccess leaves the list unchanged.
            if (s.toString().length() < 3) {
                onCustomersLoadSuccess(locals);
            } else {
                // With no network the current rows stay in place and only a toast is shown.
                if (!ConnectivityHelper.isNetworkAvailable(customerControllerListener.getContext())) {
                    ToastManager.showText(customerControllerListener.getContext(), R.string.network_needed_search, Toast.LENGTH_SHORT);
                } else {
                    SearchRequest searchRequest = new SearchRequest();
                    searchRequest.UserToken = APIHelper.getUserToken(customerControllerListener.getContext());
                    searchRequest.Prefix = s.toString();

                    new CustomersService(customerControllerListener.getContext(), new SimpleObserver<CustomersResponse>() {

                        @Override
                        public void onDone(CustomersResponse customersResponse) {
                            // Results are saved before they are shown. locals is not updated, so
                            // shorter text afterwards brings back the earlier cache rather than
                            // these results.
                            DatabaseProvider.getSession(customerControllerListener.getContext()).getCustomerDao().insertOrReplaceInTx(customersResponse.Results);

                            onWebServiceResponse(customersResponse.Results);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed search clears the list and hides the progress bar.
                            onCustomersLoadError();
                        }

                    }).fetch(searchRequest);
                }
            }
        }
    }

    /**
     * Rebuilds the rows like onCustomersLoadSuccess but leaves locals, the progress bar and the
     * offline flag alone. Expects a non-null list.
     */
    public void onWebServiceResponse(List<Customer> customers) {
        list.removeAllViews();

        // One LayoutParams instance with margins of 10 above and below is shared by every row.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 10, 0, 10);

        // Inflated with no root so that the explicit layout params set next are the ones applied.
        CustomerEntry none = (CustomerEntry) LayoutInflater.from(customerControllerListener.getContext()).inflate(R.layout.customer_entry, null);
        none.setLayoutParams(linearLayoutParams);
        none.setOnClickListener(this);
        none.setMore(false);

        list.addView(none);

        for (Customer customer : customers) {
            CustomerEntry result = (CustomerEntry) LayoutInflater.from(customerControllerListener.getContext()).inflate(R.layout.customer_entry, null);
            result.setCustomer(customer);
            result.setLayoutParams(linearLayoutParams);
            result.setOnClickListener(this);

            list.addView(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // Only while the field is not focusable: the first tap makes it focusable, focuses
                // it and forces the soft keyboard open, and later taps do nothing here.
                if (!search.isFocusable()) {
                    search.setFocusable(true);
                    search.setFocusableInTouchMode(true);
                    search.requestFocus();

                    InputMethodManager imm = (InputMethodManager) customerControllerListener.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;

            case R.id.cancel:
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // locals online or shows every row offline.
                search.setText("");
                break;

            case R.id.more:
                // Relies on the "more" button being a direct child of its CustomerEntry.
                customerControllerListener.details(((CustomerEntry) v.getParent()).getCustomer());
                break;

            default:
                // Any CustomerEntry click ends up here, including the first row, so finish
                // receives whatever getCustomer returns for that row. A view appears only once
                // among its parent's children, so finish is called once per click.
                if (v instanceof CustomerEntry) {
                    for (int i = 0; i < ((LinearLayout) v.getParent()).getChildCount(); i++) {
                        if (v.equals(((LinearLayout) v.getParent()).getChildAt(i))) {
                            Customer customer = ((CustomerEntry) v).getCustomer();
                            customerControllerListener.finish(customer);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Clears the rows and shows the progress bar; the customers come back through the load
     * callbacks below.
     */
    public void loadLocal() {
        list.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);

        CustomerService customerService = new CustomerService(customerControllerListener.getContext(), this);

        if (PreferencesHelper.isOffline(customerControllerListener.getContext())) {
            customerService.loadCustomersFromPhone();
        } else {
            customerService.loadCustomers();
        }
    }

    @Override
    public void onCustomersLoadStart() {
        list.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomersLoadError() {
        progressBar.setVisibility(View.GONE);
        list.removeAllViews();
    }

    /**
     * A null list is ignored completely, so the progress bar stays visible and locals keeps its
     * previous value.
     */
    @Override
    public void onCustomersLoadSuccess(List<Customer> customers) {
        if (customers != null) {
            locals = customers;

            progressBar.setVisibility(View.GONE);

            list.removeAllViews();

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 10, 0, 10);

            CustomerEntry none = (CustomerEntry) LayoutInflater.from(customerControllerListener.getContext()).inflate(R.layout.customer_entry, null);
            none.setLayoutParams(linearLayoutParams);
            none.setOnClickListener(this);
            none.setMore(false);

            list.addView(none);

            for (Customer customer : locals) {
                CustomerEntry customerEntry = (CustomerEntry) LayoutInflater.from(customerControllerListener.getContext()).inflate(R.layout.customer_entry, null);

                // In offline mode each row is flagged before its customer is set.
                if (PreferencesHelper.isOffline(customerControllerListener.getContext())) {
                    customerEntry.setOfflineContext(true);
                }

                customerEntry.setCustomer(customer);
                customerEntry.setLayoutParams(linearLayoutParams);
                customerEntry.setOnClickListener(this);

                list.addView(customerEntry);
            }
        }
    }
}
