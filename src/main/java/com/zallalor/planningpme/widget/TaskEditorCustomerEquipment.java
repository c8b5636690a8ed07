/*
 * Lets the user pick one of a customer's equipment items from a single-choice dialog opened from a
 * read-only text field. On each attach it shows the current equipment label and, if a customer is
 * set, loads that customer's equipment through CustomerEquipmentService; with no customer it goes
 * straight to the error path. Success shows the parent and keeps the list. A tap then opens the
 * dialog with a none row followed by labels sorted by Collator, and the dialog callback reports
 * the choice to the TaskEditorComponentListener under its key.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.CustomerEquipmentsLoadServiceListener;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.service.business.CustomerEquipmentService;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

public class TaskEditorCustomerEquipment extends EditText implements
		View.OnClickListener, CustomerEquipmentsLoadServiceListener,
		DialogInterface.OnClickListener
{
	private ArrayList<Equipment> customerEquipments;

	private AlertDialog alertDialog;

	private Customer customer;

	private Equipment customerEquipment;

	private String dialogTitle;

	private boolean visibility;

	/** The listener notified of value changes */
	private TaskEditorComponentListener taskEditorComponentListener;
	/** The key identifying this component to the listener */
	private int editorKey;

	/**
	 * Only stored; the equipment list follows the new customer at the next attach, which starts
	 * the load.
	 */
	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}

	public void setCustomerEquipment(Equipment customerEquipment)
	{
		this.customerEquipment = customerEquipment;
	}

	public void setTaskEditorComponentListener(
			TaskEditorComponentListener taskEditorComponentListener,
			int editorKey)
	{
		this.taskEditorComponentListener = taskEditorComponentListener;
		this.editorKey = editorKey;
	}

	public TaskEditorCustomerEquipment(Context context, Customer customer,
			Equipment customerEquipment, boolean visibility, String dialogTitle)
	{
		super(context);
		this.customer = customer;
		this.customerEquipment = customerEquipment;
		this.dialogTitle = dialogTitle;
		this.visibility = visibility;
		setFocusable(false);
		// Not focusable, so a tap reaches the click listener instead of opening a keyboard.
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setText("");
		if (customerEquipment != null)
		{
			setText(ModelHelper.EquipmentHelper.getLabel(customerEquipment));
		}
		if (customer != null)
		{
			CustomerEquipmentService customerEquipmentService =
					new CustomerEquipmentService(getContext(), this);
			customerEquipmentService.loadCustomerEquipments(customer.getKey());
		}
		else
		{
			onCustomerEquipmentsLoadError();
		}
	}

	@Override
	public void onCustomerEquipmentsLoadError()
	{
		// Hides the whole parent row unless visibility is true; a later successful load shows it
		// again.
		if (!visibility)
		{
			((View) getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCustomerEquipmentsLoadSuccess(
			ArrayList<Equipment> customerEquipments)
	{
		((View) getParent()).setVisibility(View.VISIBLE);
		this.customerEquipments = customerEquipments;
	}

	@Override
	public void onClick(View view)
	{
		// Taps before the equipment list has loaded open no dialog.
		if (customerEquipments != null)
		{
			ArrayList<String> labels = new ArrayList<String>();
			labels.add(getContext().getString(R.string.none));

			String equipment = null;
			String[] listEquipment = new String[customerEquipments.size()];
			for (int i = 0; i < customerEquipments.size(); i++)
			{
				// The current equipment is found by key, then found again by label after sorting,
				// because the sort reorders the array.
				if (customerEquipment != null
						&& customerEquipments.get(i).getKey() == customerEquipment.getKey())
				{
					equipment =
							ModelHelper.EquipmentHelper.getLabel(
									customerEquipments.get(i));
				}
				listEquipment[i] =
						ModelHelper.EquipmentHelper.getLabel(customerEquipments.get(i));
			}
			Arrays.sort(listEquipment, Collator.getInstance());

			// Stays -1 when no current equipment matches, which the shift past the none row turns
			// into 0, so none is pre-selected; for example Beta (current) and Alpha sort to Alpha,
			// Beta, giving 1 and then 2.
			int checkedItem = -1;
			for (int i = 0; i < listEquipment.length; i++)
			{
				if (listEquipment[i].equals(equipment))
				{
					checkedItem = i;
				}
				labels.add(listEquipment[i]);
			}
			// Shift past the leading "none" entry
			checkedItem += 1;

			AlertDialog.Builder builder =
					new AlertDialog.Builder(getContext());
			builder.setTitle(dialogTitle);
			builder.setSingleChoiceItems(
					labels.toArray(new String[labels.size()]),
					checkedItem, this);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Rebuilds the same Collator-sorted labels the dialog listed, so row which maps to
		// labels[which - 1] after the none row at 0.
		String[] labels = new String[customerEquipments.size()];
		for (int i = 0; i < customerEquipments.size(); i++)
		{
			labels[i] =
					ModelHelper.EquipmentHelper.getLabel(customerEquipments.get(i));
		}
		Arrays.sort(labels, Collator.getInstance());

		switch (which)
		{
			case 0:
				{
					setText("");
					customerEquipment = null;
					taskEditorComponentListener.setValue(editorKey, null);
					break;
				}
			default:
				{
					String equipment = labels[which - 1];
					// Matching is by label; with repeated labels the last item wins, and with no
					// match the previous equipment stays selected.
					for (Equipment customerEquipment : customerEquipments)
					{
						if (ModelHelper.EquipmentHelper.getLabel(
								customerEquipment).equals(equipment))
						{
							TaskEditorCustomerEquipment.this.customerEquipment =
									customerEquipment;
						}
					}
					// Here customerEquipment is the field again, now holding the match.
					setText(ModelHelper.EquipmentHelper.getLabel(customerEquipment));
					taskEditorComponentListener.setValue(editorKey,
							customerEquipment);
					break;
				}
		}
		alertDialog.dismiss();
	}
}
