package com.zallalor.planningpme.tool;

import android.content.Context;

import com.selbedex.electricsheep.helper.PreferencesHelper;

/**
 * Class that manage user profile right
 */
public class UserProfile {
    /**
     * Each right is one bit of the profile mask, so rights combine by OR: 9 means CREATE_TASK and
     * READ_TASK.
     */
    private static final int CREATE_TASK = 1;
    private static final int UPDATE_TASK = 2;
    private static final int DELETE_TASK = 4;
    private static final int READ_TASK = 8;
    private static final int CREATE_UNAVAILABILITY = 16;
    private static final int UPDATE_UNAVAILABILITY = 32;
    private static final int DELETE_UNAVAILABILITY = 64;
    private static final int READ_UNAVAILABILITY = 128;
    private static final int CREATE_TASK_LABEL = 256;

    /**
     * @param profile object to test
     * @return true if user can create task
     */
    public static final boolean canCreateTask(Context context, int profile) {
        // In offline mode every right is granted whatever the profile; otherwise only this bit is
        // tested and other bits are ignored.
        return PreferencesHelper.isOffline(context) || (profile & CREATE_TASK) == CREATE_TASK;
    }

    /**
     * @param profile object to test
     * @return true if user can update task
     */
    public static final boolean canUpdateTask(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & UPDATE_TASK) == UPDATE_TASK;
    }

    /**
     * @param profile object to test
     * @return true if user can delete task
     */
    public static final boolean canDeleteTask(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & DELETE_TASK) == DELETE_TASK;
    }

    /**
     * @param profile object to test
     * @return true if user can read task
     */
    public static final boolean canReadTask(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & READ_TASK) == READ_TASK;
    }

    /**
     * @param profile object to test
     * @return true if user can create unavailability
     */
    public static final boolean canCreateUnavailability(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & CREATE_UNAVAILABILITY) == CREATE_UNAVAILABILITY;
    }

    /**
     * @param profile object to test
     * @return true if user can update unavailability
     */
    public static final boolean canUpdateUnavailability(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & UPDATE_UNAVAILABILITY) == UPDATE_UNAVAILABILITY;
    }

    /**
     * @param profile object to test
     * @return true if user can delete unavailability
     */
    public static final boolean canDeleteUnavailability(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & DELETE_UNAVAILABILITY) == DELETE_UNAVAILABILITY;
    }

    /**
     * @param profile object to test
     * @return true if user can read unavailability
     */
    public static final boolean canReadUnavailability(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & READ_UNAVAILABILITY) == READ_UNAVAILABILITY;
    }

    /**
     * @param profile object to test
     * @return true if user can create task label
     */
    public static final boolean canCreateTaskLabel(Context context, int profile) {
        return PreferencesHelper.isOffline(context) || (profile & CREATE_TASK_LABEL) == CREATE_TASK_LABEL;
    }
}
