/*
 * Sorts customers by last name with a Collator for the default locale, fetched again on each
 * comparison, so the ordering follows that locale's text rules.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Customer;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CustomerLastNameComparator implements Comparator<Customer> {
    @Override
    public int compare(Customer lOperand, Customer rOperand) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(lOperand.getLastName(), rOperand.getLastName());
    }
}
