package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.ResourceService;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;
import com.selbedex.electricsheep.helper.StringHelper;

import java.util.ArrayList;

/**
 * Read-only field showing the resources of the task; a tap opens a multiple-choice dialog of all
 * resources, and OK sends the checked ones to the listener as a List of Resource.
 */
public class TaskEditorResource extends EditText implements
		View.OnClickListener, ResourcesLoadServiceListener,
		DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener
{
	/** All resources, in their order */
	private ArrayList<Resource> resources;
	/** The resources of the task */
	private ArrayList<Resource> selected;
	/** The checked state of each entry of the open dialog */
	private boolean[] checked;

	private String dialogTitle;

	/** The listener notified of value changes */
	private TaskEditorComponentListener taskEditorComponentListener;
	/** The key identifying this component to the listener */
	private int editorKey;

	public void setTaskEditorComponentListener(
			TaskEditorComponentListener taskEditorComponentListener,
			int editorKey)
	{
		this.taskEditorComponentListener = taskEditorComponentListener;
		this.editorKey = editorKey;
	}

	public TaskEditorResource(Context context, ArrayList<Resource> selected,
			String dialogTitle)
	{
		super(context);
		this.selected = selected;
		this.dialogTitle = dialogTitle;
		setFocusable(false);
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		String[] labels = new String[selected.size()];
		for (int i = 0; i < selected.size(); i++)
		{
			labels[i] = selected.get(i).getLabel();
		}
		setText(StringHelper.implode(", ", labels));

		ResourceService resourceService = new ResourceService(getContext(), this);
		resourceService.loadResources();
	}

	@Override
	public void onResourcesLoadError()
	{
	}

	@Override
	public void onResourcesLoadSuccess(ArrayList<Resource> resources)
	{
		this.resources = resources;
	}

	@Override
	public void onClick(View view)
	{
		// Taps before the resources are loaded do nothing.
		if (resources != null)
		{
			String[] labels = new String[resources.size()];
			checked = new boolean[resources.size()];
			for (int i = 0; i < resources.size(); i++)
			{
				labels[i] = resources.get(i).getLabel();
				for (Resource resource : selected)
				{
					if (resource.getKey().equals(resources.get(i).getKey()))
					{
						checked[i] = true;
					}
				}
			}

			AlertDialog.Builder builder =
					new AlertDialog.Builder(getContext());
			builder.setTitle(dialogTitle);
			builder.setMultiChoiceItems(labels, checked, this);
			builder.setPositiveButton(R.string.ok, this);
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		checked[which] = isChecked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// OK: the checked resources, in their order, become the resources of the task.
		selected = new ArrayList<Resource>();
		for (int i = 0; i < resources.size(); i++)
		{
			if (checked[i])
			{
				selected.add(resources.get(i));
			}
		}
		onAttachedToWindow();
		taskEditorComponentListener.setValue(editorKey, selected);
	}
}
