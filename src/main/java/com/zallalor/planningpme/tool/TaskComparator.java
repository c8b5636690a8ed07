/*
 * Orders tasks by label with a collator for the default locale, so the order follows that
 * language's alphabetic rules. A collator is fetched for each comparison.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Task;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Class use to sort objects by label.
 */
public class TaskComparator implements Comparator<Task> {
    @Override
    public int compare(Task lhs, Task rhs) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(lhs.getLabel(), rhs.getLabel());
    }

    public interface ILabel {
        public String getLabel();
    }
}
