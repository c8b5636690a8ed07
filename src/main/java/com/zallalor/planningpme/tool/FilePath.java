package com.zallalor.planningpme.tool;

import android.os.Environment;

import java.io.File;

public class FilePath {
    /**
     * return a absolute path from a filename
     * @param filename
     * @return path to file
     */
    public static String fromName(String filename) {
        // Creates the PlanningPME folder on external storage if missing; the result of mkdirs is
        // not checked.
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+ "/PlanningPME/");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        return myDir.getAbsoluteFile() + "/"+ filename;
    }
}
