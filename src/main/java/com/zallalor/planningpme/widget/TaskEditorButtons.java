/*
 * Shows or hides the ok and delete buttons of the task form according to the user profile's
 * permissions, the edition mode and whether the Do is a task or an unavailability. The setters
 * only store state and onAttachedToWindow applies it, so they must run before the view is
 * attached, with setTask after setEditionMode because it can force read-only.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.tool.UserProfile;

public class TaskEditorButtons extends LinearLayout {
    private int userProfile;
    private int editionMode;
    private boolean task;

    private OnClickListener onClickListener;

    public void setUserProfile(int userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Set the edition mode. This will determine the availability of the buttons.
     *
     * @param editionMode the edition mode.
     */
    public void setEditionMode(int editionMode) {
        this.editionMode = editionMode;
    }

    /**
     * Set the identification mode : Task or Unavailability.
     * This identification will determine which buttons can be displayed.
     * Switches to read-only when a resource's access is not 87.
     *
     * @param dos the dos object
     */
    public void setTask(Do dos) {
        // A single resource without write access makes the whole form read-only; a null or empty
        // resource list leaves the mode unchanged.
        task = !dos.getUnavailability();
        if (dos.getDoResources() != null) {
            for (DoResource resource : dos.getDoResources()) {
                if (resource.getResource().getAccess() != ModelConstants.RESOURCE_ACCESS_WRITE) {
                    this.editionMode = TaskEditor.EDITION_READONLY;
                }
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public TaskEditorButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Visibility is only ever set to VISIBLE here, so a button not shown keeps whatever
        // visibility the layout gives it.
        if (task) {
            // For a task, ok needs either create or update permission, whereas for an
            // unavailability it needs both; delete needs delete permission and EDITION_EDIT, so it
            // stays hidden while creating or in read-only mode.
            if (editionMode != TaskEditor.EDITION_READONLY && (UserProfile.canCreateTask(getContext(), userProfile)
                    || UserProfile.canUpdateTask(getContext(), userProfile)))
                findViewById(R.id.ok).setVisibility(View.VISIBLE);
            if (UserProfile.canDeleteTask(getContext(), userProfile) && editionMode == TaskEditor.EDITION_EDIT)
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            if (editionMode != TaskEditor.EDITION_READONLY && UserProfile.canCreateUnavailability(getContext(), userProfile)
                    && UserProfile.canUpdateUnavailability(getContext(), userProfile))
                findViewById(R.id.ok).setVisibility(View.VISIBLE);
            if (UserProfile.canDeleteUnavailability(getContext(), userProfile) && editionMode == TaskEditor.EDITION_EDIT)
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }

        // All three buttons share one listener, which must tell them apart by view id.
        findViewById(R.id.ok).setOnClickListener(onClickListener);
        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.delete).setOnClickListener(onClickListener);
    }
}
