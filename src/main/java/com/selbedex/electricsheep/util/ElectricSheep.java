/*
 * Builds a user-agent string from a fixed name, one space, and the version name; a failed lookup
 * yields the text "null".
 */
package com.selbedex.electricsheep.util;

import android.content.Context;

import com.selbedex.electricsheep.helper.ApplicationHelper;

public class ElectricSheep {
    public final static String USER_AGENT_NAME = "Electric Sheep";

    public final static String getUserAgent(Context context) {
        return USER_AGENT_NAME + ' ' + ApplicationHelper.getVersionName(context);
    }
}
