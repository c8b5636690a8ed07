package com.zallalor.planningpme.helper;

import android.os.Build;

import java.util.Arrays;

/**
 * Describes the device's processor.
 */
public class CPUHelper {

    /**
     * @return one line with the supported ABIs and the number of cores
     */
    public static String info() {
        return "CPU " + Arrays.toString(Build.SUPPORTED_ABIS) + ", "
                + Runtime.getRuntime().availableProcessors() + " cores";
    }
}
