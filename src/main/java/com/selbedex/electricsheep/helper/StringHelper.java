/*
 * String utilities for joining strings with a separator, cutting a string into fixed-size pieces
 * and capitalising the first letter. Each method is static and returns a new value without keeping
 * state.
 */
package com.selbedex.electricsheep.helper;

import java.util.ArrayList;

public class StringHelper {
    /**
     * The separator goes only between elements. For example, implode(",", {"a","b","c"}) gives
     * "a,b,c", and an empty array gives "".
     */
    public final static String implode(final String imploder, final String[] strings) {
        String string = "";

        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                string += imploder;
            }

            string += strings[i];
        }

        return string;
    }

    /**
     * Method to slice a string with a specific character size
     *
     * @param input
     *            Input string
     * @param sliceSize
     *            Slice size (number of characters per slice)
     * @return String list
     */
    public static ArrayList<String> splitString(String input, final int sliceSize) {
        ArrayList<String> slices = new ArrayList<String>();
        int end = 0;
        int len = input.length();
        // Worked example with "abcde" and sliceSize 2: the slices are "ab" with 3 left, "cd" with
        // 1 left, then the else branch takes "e". Empty input yields an empty list.
        while (len != 0) {
            int start = end;
            if (len >= sliceSize) {
                end = end + sliceSize;
                len = len - sliceSize;
            } else {
                end = input.length();
                input.substring(start, end);
                len = 0;
            }
            String holder = input.substring(start, end);
            slices.add(holder);
        }

        return slices;
    }

    public final static String firstToUpperCase(String string) {
        // Requires at least one character; only the first character changes case.
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }
}
