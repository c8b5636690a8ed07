package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Do;

import java.util.Comparator;

/**
 * Class use to sort Do by beginning date.
 */
public class DoComparator implements Comparator<Do> {
    @Override
    public int compare(Do lhs, Do rhs) {
        // Ascending by beginning time; long values are compared directly instead of being
        // subtracted into an int.
        return lhs.getBeginning().getTime() > rhs.getBeginning().getTime() ? 1 : (lhs.getBeginning().getTime() < rhs.getBeginning().getTime() ? -1 : 0);
    }
}
