package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Customer;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.List;

/**
 * Follows a customer load from start to finish: a start callback, then either success with the
 * Customer list or an error with no detail.
 */
public interface CustomersLoadServiceListener extends AbstractServiceListener {
	void onCustomersLoadStart();

	void onCustomersLoadSuccess(List<Customer> customers);

	void onCustomersLoadError();
}
