/*
 * Lays out Do items that may overlap side by side by giving each one a line index and the number
 * of lines its group is split into. setStack first splits the list into groups, where each item
 * joins every group holding an item it overlaps. It then places each item of a group in the first
 * line where it overlaps none of the items already there, and opens a new line when no such line
 * exists. The returned list holds the same Do objects, changed in place and ordered by group, then
 * by line.
 */
package com.zallalor.planningpme.tool;

import com.zallalor.planningpme.model.Do;

import java.util.ArrayList;

public class DosStack {
    /**
     * @return true if two Do have collision else return false
     */
    private static boolean hasCollision(Do second, Do first) {
        long startFirst = first.getBeginning().getTime();
        long endFirst = first.getEnd().getTime();
        long startSecond = second.getBeginning().getTime();
        long endSecond = second.getEnd().getTime();

        return startFirst < startSecond && endFirst > startSecond
                || startFirst < endSecond && endFirst > endSecond
                || startFirst >= startSecond && endFirst <= endSecond;
    }

    private static boolean hasCollision(ArrayList<Do> dos, Do aDo) {
        for (Do d : dos) {
            if (hasCollision(aDo, d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a non-empty list. Each item after the first is appended to every existing group that
     * holds an item it overlaps, so it can join more than one group. Otherwise it opens a new
     * group. Groups are never merged.
     */
    private static ArrayList<ArrayList<Do>> prepareGroups(ArrayList<Do> dos) {
        ArrayList<ArrayList<Do>> groups = new ArrayList<>();
        ArrayList<Do> group = new ArrayList<>();
        group.add(dos.get(0));
        groups.add(group);
        for (int i = 1; i < dos.size(); i++) {
            boolean collision = false;
            for (int j = 0; j < groups.size(); j++) {
                if (hasCollision(groups.get(j), dos.get(i))) {
                    collision = true;
                    groups.get(j).add(dos.get(i));
                }
            }
            if (!collision) {
                group = new ArrayList<>();
                group.add(dos.get(i));
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * An empty list is returned unchanged.
     */
    public static ArrayList<Do> setStack(ArrayList<Do> dos) {
        if (dos.size() != 0) {
            ArrayList<Do> stacked = new ArrayList<>();
            ArrayList<ArrayList<Do>> groups = prepareGroups(dos);

            for (int j = 0; j < groups.size(); j++) {
                ArrayList<Do> grp = groups.get(j);
                ArrayList<ArrayList<Integer>> lines = null;

                for (int i = 0; i < grp.size(); i++) {
                    if (lines == null) {
                        lines = new ArrayList<>();
                        ArrayList<Integer> line = new ArrayList<>();
                        line.add(i);
                        lines.add(line);
                    } else {
                        int lineIndex = 0;
                        boolean place = true; // to place or not a do in a particular line
                        while (lineIndex < lines.size() && place) {
                            ArrayList<Integer> line = lines.get(lineIndex);
                            boolean noCollision = true;
                            int position = 0;
                            while (position < line.size() && noCollision) {
                                if (hasCollision(grp.get(i), grp.get(line.get(position)))) {
                                    noCollision = false;
                                }
                                position++;
                            }
                            if (noCollision) {
                                line.add(i);
                                lines.set(lineIndex, line);
                                place = false;
                            }

                            lineIndex++;
                        }
                        if (place) {
                            ArrayList<Integer> line = new ArrayList<>();
                            line.add(i);
                            lines.add(line);
                        }
                    }
                } // end of event of group j

                // store calcul in objects and add them to stacked
                if (lines != null) {
                    // Lines hold indexes into grp. Every item of the group gets the group's line
                    // count as its height division.
                    for (int n = 0; n < lines.size(); n++) {
                        for (int m = 0; m < lines.get(n).size(); m++) {
                            Do o = grp.get(lines.get(n).get(m));
                            o.setLine(n);
                            o.setHeightDivision(lines.size());
                            grp.set(lines.get(n).get(m), o);
                            stacked.add(o);
                        }
                    }
                }
            } // end of groups

            return stacked;
        } else {
            return dos;
        }
    }
}
