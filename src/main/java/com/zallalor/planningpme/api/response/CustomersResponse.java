/*
 * Holds the customer list returned by a customer search.
 */
package com.zallalor.planningpme.api.response;

import com.zallalor.planningpme.model.Customer;

import java.util.List;

public class CustomersResponse {
    public List<Customer> Results;
}
