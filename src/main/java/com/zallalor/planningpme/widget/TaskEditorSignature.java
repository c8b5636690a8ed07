package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zallalor.planningpme.model.LocalFile;

import java.util.Date;

/**
 * Signature data field. Its value is the same file JSON as a file field (type 11): a tap starts a
 * new capture into a new JPEG file, which is uploaded on OK like any file whose Key is -1.
 */
public class TaskEditorSignature extends TaskEditorFile {

    /*
     * Constructor
     */
    public TaskEditorSignature(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // A new file, named like a picked file, not yet on the server; getName() gives the
        // capture its path.
        localFile = new LocalFile();
        localFile.Name = new Date().getTime() + ".jpg";

        onIntentListener.launchSignature(this);
    }
}
