/*
 * A dialog that lists resources with checkboxes, a select-all toggle and an OK button.
 * setResources must run before any click, because it installs the adapter and the button
 * listeners. The all flag mirrors whether every row is checked, and it decides both the toggle's
 * action and its text; the adapter keeps the flag in step through all() and none(). OK passes the
 * resources to the listener and closes the dialog, unless none is selected.
 */
package com.zallalor.planningpme.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.ResourcesDialogListener;
import com.zallalor.planningpme.model.Resource;
import com.selbedex.electricsheep.widget.ToastManager;

import java.util.ArrayList;

import timber.log.Timber;

public class ResourcesDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "ResourcesDialog";

	private boolean all = true;
	
	private ResourcesDialogListener resourcesDialogListener;
	
	public ResourcesDialog(Context context, ResourcesDialogListener resourcesDialogListener) {
		super(context);
		
		setContentView(R.layout.resources_dialog);
		setTitle(R.string.resources_dialog);
		
		this.resourcesDialogListener = resourcesDialogListener;
	}

	public void setResources(ArrayList<Resource> resources) {
		ResourceListAdapter adapter = new ResourceListAdapter(this, getContext(), resources.toArray(new Resource[resources.size()]));
		
		((ListView) findViewById(R.id.resources)).setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Resource[] resources = ((ResourceListAdapter) ((ListView) findViewById(R.id.resources)).getAdapter()).getResources();
			
			Timber.tag(TAG).d("Resources: "  + resources.length);
			
			boolean one = false;
			
			for (Resource resource : resources) {
				// getResources sets every flag, but a null flag would still count as selected
				// here.
				if (resource.getSelected() == null || resource.getSelected())
					one = true;
			}
			
			// With nothing selected, the dialog stays open and shows a long toast.
			if (!one)
				one();
			else {
				resourcesDialogListener.setResources(resources);
				dismiss();
			}
			break;
			
		case R.id.all:
			// When every row is checked, the toggle clears them all and its text switches to
			// "select all"; otherwise it checks them all.
			if (all) {
				((ResourceListAdapter) ((ListView) findViewById(R.id.resources)).getAdapter()).uncheckAll();
				none();
			} else {
				((ResourceListAdapter) ((ListView) findViewById(R.id.resources)).getAdapter()).checkAll();
				all();
			}
			((ResourceListAdapter) ((ListView) findViewById(R.id.resources)).getAdapter()).notifyDataSetChanged();
			break;
		}
	}
	
	public void one() {
		ToastManager.showText(getContext(), R.string.resources_dialog_one, Toast.LENGTH_LONG);
	}
	
	public void all() {
		all = true;
		((Button) findViewById(R.id.all)).setText(R.string.deselect_all);
	}
	
	public void none() {
		all = false;
		((Button) findViewById(R.id.all)).setText(R.string.select_all);
	}
}
