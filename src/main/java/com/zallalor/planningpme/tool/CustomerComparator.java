/*
 * Sorts customers by label with a Collator for the current default locale, so accented and
 * mixed-case labels follow that locale's ordering rather than raw character codes.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Customer;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CustomerComparator implements Comparator<Customer> {
    public interface ILabel {
        String getLabel();
    }

    @Override
    public int compare(Customer lOperand, Customer rOperand) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(lOperand.getLabel(), rOperand.getLabel());
    }
}
