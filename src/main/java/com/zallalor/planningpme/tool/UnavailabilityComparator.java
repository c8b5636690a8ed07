/*
 * Orders unavailabilities by label with a collator for the default locale, so the order follows
 * that language's alphabetic rules. A collator is fetched for each comparison.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Unavailability;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Class use to sort Unavailability by label.
 */
public class UnavailabilityComparator implements Comparator<Unavailability> {
    @Override
    public int compare(Unavailability lhs, Unavailability rhs) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(lhs.getLabel(), rhs.getLabel());
    }

    public interface ILabel {
        public String getLabel();
    }
}
