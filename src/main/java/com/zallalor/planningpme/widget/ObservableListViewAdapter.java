/*
 * Adapter for a mixed list in which Do items become task rows and Date items become date separator
 * rows, both using the text size from the Parameter. Position 0 always yields an empty placeholder
 * View, whatever item is stored there. Each task row receives the shared resources and states, and
 * the click listener given to setOnClickListener is attached to task rows only.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObservableListViewAdapter extends ArrayAdapter<Object> {
	
	private View.OnClickListener onClickListener;
	private List<State> states;
	private ArrayList<Resource> resources;
	private Parameter parameter;
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public ObservableListViewAdapter(Context context, ArrayList<Object> values, ArrayList<Resource> resources, List<State> states, Parameter parameter) {
		super(context, -1, -1, values);
		
		this.resources = resources;
		this.states = states;
		this.parameter = parameter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// An item that is neither a Do nor a Date leaves this null, and null is returned.
		View rowView = null;
		
		if (position == 0) {
			rowView = new View(getContext());
		} else {
			Object o = getItem(position);
			int size = parameter.getListSize();
			
			if (o instanceof Do) {
				
				// convertView is never reused, so every call inflates a fresh row.
				rowView = LayoutInflater.from(getContext()).inflate(R.layout.task_list_entry, null);
				((TaskListEntry)rowView).setResources(resources);
				((TaskListEntry)rowView).setStates(states);
				((TaskListEntry)rowView).setDos((Do)o);
				((TaskListEntry)rowView).setTextSize(size);
				
				rowView.setOnClickListener(onClickListener);
				
			} else if (o instanceof Date) {
				
				rowView = LayoutInflater.from(getContext()).inflate(R.layout.task_list_entry_date, null);
				((TaskListEntryDate)rowView).setDate((Date)o);
				((TaskListEntryDate)rowView).setListSeparation(parameter.getListSeparation());
				((TextView)rowView).setTextSize(size);
			}
		}
		
		return rowView;
	}
}
