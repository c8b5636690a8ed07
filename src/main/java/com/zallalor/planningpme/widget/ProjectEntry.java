package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Project;
import com.selbedex.electricsheep.helper.DimensionHelper;

/**
 * Project and more are read only in onAttachedToWindow, so they must be set before the view is
 * attached.
 */
public class ProjectEntry extends LinearLayout {
	
	private Project project;

	private boolean more = true;
	
	public ProjectEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// The child R.id.more must already exist here; it gets the same listener as the whole row.
		findViewById(R.id.more).setOnClickListener(l);
	}
	
	public void setMore(boolean more) {
		this.more = more;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (project != null) {
			((TextView) findViewById(R.id.label)).setText(project.getLabel());
		}
		
		findViewById(R.id.more).setVisibility(more ? View.VISIBLE : View.GONE);
		
		// Without the more button the row gets 10dp padding on every side; padding is never reset
		// when more is true.
		if (!more) {
			int padding = DimensionHelper.dipToPixel(getContext(), 10);
			
			setPadding(padding, padding, padding, padding);
		}
	}
}
