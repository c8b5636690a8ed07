/*
 * Orders projects by label with a collator for the default locale, so the order follows that
 * language's alphabetic rules. A collator is fetched for each comparison.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Project;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Class use to sort Project by label.
 */
public class ProjectComparator implements Comparator<Project> {
    @Override
    public int compare(Project lhs, Project rhs) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(lhs.getLabel(), rhs.getLabel());
    }

    public interface ILabel {
        public String getLabel();
    }
}
