/*
 * Callbacks for the task editor: finish closes the editor, and onBackPressed matches the Activity
 * method of the same name.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface TaskEditorControllerListener extends ControllerListener {
    void finish();

    void onBackPressed();
}
