package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.tool.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the task list: the time span of its Do, the labels of its resources and its description
 * (a TaskListEntryDescription, coloured from the Do or its state). The texts are filled in
 * onAttachedToWindow, so the setters must come first.
 */
public class TaskListEntry extends LinearLayout {

	private Do dos;

	private ArrayList<Resource> resources;

	public TaskListEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Do getDos() {
		return dos;
	}

	public void setDos(Do dos) {
		this.dos = dos;
		((TaskListEntryDescription) findViewById(R.id.description)).setDos(dos);
	}

	public void setResources(ArrayList<Resource> resources) {
		this.resources = resources;
	}

	public void setStates(List<State> states) {
		((TaskListEntryDescription) findViewById(R.id.description)).setStates(states);
	}

	/**
	 * Text size in sp of the three texts of the row (Parameter.ListSize).
	 */
	public void setTextSize(int size) {
		((TextView) findViewById(R.id.time)).setTextSize(size);
		((TextView) findViewById(R.id.resources)).setTextSize(size);
		((TextView) findViewById(R.id.description)).setTextSize(size);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (dos != null) {
			// Dates are stored as UTC wall time, as the planning shows them. The end day is only
			// repeated when it differs from the beginning's.
			String pattern = "EEE d MMM HH:mm";
			String beginning = DateFormatter.format(dos.getBeginning(), pattern);
			String end = DateFormatter.format(dos.getEnd(), pattern);
			if (DateFormatter.format(dos.getBeginning(), "yyyyMMdd").equals(DateFormatter.format(dos.getEnd(), "yyyyMMdd"))) {
				end = DateFormatter.format(dos.getEnd(), "HH:mm");
			}
			((TextView) findViewById(R.id.time)).setText(beginning + " - " + end);

			// Labels of the listed resources the Do belongs to, in the order of the list.
			StringBuilder labels = new StringBuilder();
			if (resources != null) {
				for (Resource resource : resources) {
					for (DoResource doResource : dos.getDoResources()) {
						if (resource.getKey().equals(doResource.getResourceId())) {
							labels.append(labels.length() > 0 ? ", " : "").append(resource.getLabel());
							break;
						}
					}
				}
			}
			((TextView) findViewById(R.id.resources)).setText(labels.toString());
		}
	}
}
