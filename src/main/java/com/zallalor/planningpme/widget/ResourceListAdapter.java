/*
 * A checkbox list of resources whose checked state is kept in the selected array, parallel to the
 * adapter items, rather than in the Resource objects. Construction and each checkbox click call
 * update, which tells the owning ResourcesDialog whether every row is checked. getResources copies
 * the flags back onto the items when the dialog confirms.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Resource;

public class ResourceListAdapter extends ArrayAdapter<Resource> implements View.OnClickListener {
	private ResourcesDialog resourcesDialog;
	protected boolean[] selected;
	
	public Resource[] getResources() {
		// The length comes from selected, which is sized at construction, so only the items
		// present then are returned.
		Resource[] resources = new Resource[selected.length];
		
		for (int i = 0; i < selected.length; i ++) {
			Resource res = getItem(i);
			// The flag is written into the adapter's own Resource objects, so the returned array
			// shares them.
			res.setSelected(selected[i]);
			resources[i] = res;
		}
		return resources;
	}
	
	public ResourceListAdapter(ResourcesDialog resourcesDialog, Context context, Resource[] resources) {
		super(context, R.layout.resource_list_entry, resources);
		
		this.resourcesDialog = resourcesDialog;
		
		selected = new boolean[resources.length];
		
		for (int i=0; i<resources.length; i++) {
			// A resource with a null selection flag starts checked.
			selected[i] = resources[i].getSelected() != null ? resources[i].getSelected() : true;
		}
		
		update();
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ResourceListEntryView listEntry;
		
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.resource_list_entry, null);
			
			listEntry = new ResourceListEntryView();
			
			listEntry.label = (TextView) rowView.findViewById(R.id.label);
			listEntry.checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);
			
			rowView.setTag(listEntry);
		} else {
			listEntry = (ResourceListEntryView) rowView.getTag();
		}
		
		listEntry.label.setText(getItem(position).getLabel());
		listEntry.checkbox.setChecked(selected[position]);
		// The position is stored on the holder at every bind because a recycled row can show a
		// different item; onClick reads it back.
		listEntry.position = position;
		
		listEntry.checkbox.setOnClickListener(this);
		
		return rowView;
	}
	
	@Override
	public void onClick(View v) {
		// This relies on the checkbox's direct parent being the row that carries the holder tag.
		int position = ((ResourceListEntryView)((View)v.getParent()).getTag()).position;
		selected[position] = ((CheckBox)v).isChecked();
		
		update();
	}
	
	public void update() {
		boolean all = true;
		
		for (int i=0; i<selected.length; i++) {
			if(!selected[i]) all = false;
		}
		
		if (all) {
			resourcesDialog.all();
		} else {
			resourcesDialog.none();
		}
	}
	
	/**
	 * Neither checkAll nor uncheckAll calls update or notifyDataSetChanged; ResourcesDialog does
	 * both itself.
	 */
	public void checkAll () {
		for (int i=0; i<selected.length; i++) {
			selected[i] = true;
		}
	}
	
	public void uncheckAll() {
		for (int i=0; i<selected.length; i++) {
			selected[i] = false;
		}
	}
	
	protected static class ResourceListEntryView {
		protected TextView label;
		protected CheckBox checkbox;
		protected int position;
	}
}
