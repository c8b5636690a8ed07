/*
 * Shows the task's customer as a read-only text field with a button that opens that customer's
 * details screen. Tapping the field hands the choice to an OnIntentListener, which gets this view
 * back so it can answer with a customer. Each attach redraws the label and starts a customer load
 * through CustomerService. The loaded list is kept for the dialog click handler, which turns a
 * picked row into a customer and reports it to the TaskEditorComponentListener under its key. When
 * loading fails and visibility is false, the parent view is hidden.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.CustomerDetailsActivity;
import com.zallalor.planningpme.controller.interfaces.CustomersLoadServiceListener;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.service.business.CustomerService;
import com.zallalor.planningpme.widget.interfaces.OnIntentListener;
import com.zallalor.planningpme.widget.interfaces.OnIntentResponseListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;

import java.text.Collator;
import java.util.Arrays;
import java.util.List;

public class TaskEditorCustomer extends LinearLayout implements
		View.OnClickListener, CustomersLoadServiceListener,
		DialogInterface.OnClickListener, OnIntentResponseListener
{
	private EditText editText;
	/** The button opening the details of the selected customer */
	private ImageButton imageButton;
	/** A list of the loaded customers */
	private List<Customer> customers;
	/** The customer selection dialog */
	private AlertDialog alertDialog;
	/** The user selected customer in the list */
	private Customer customer;
	/** The listener used to start the customer selection */
	private OnIntentListener onIntentListener;
	/** Whether the parent stays visible when loading fails */
	private boolean visibility;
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

	public TaskEditorCustomer(Context context, Customer customer, String dialogTitle,
			boolean visibility)
	{
		super(context);
		this.customer = customer;
		this.visibility = visibility;
		setOrientation(HORIZONTAL);
		editText = new EditText(getContext());
		addView(editText);
		// The field can't be focused or typed in, so a tap only triggers the click listener.
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setOnClickListener(this);
		// Inflated without attaching so it can be added after the text field, to its right.
		imageButton = (ImageButton)LayoutInflater.from(getContext()).inflate(R.layout.task_editor_entry_details, this, false);
		addView(imageButton);
		setCustomer(customer);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		editText.setText("");
		if (customer != null)
		{
			editText.setText(customer.getLabel());
		}
		CustomerService customerService = new CustomerService(getContext(), this);
		customerService.loadCustomers();
	}

	@Override
	public void onCustomersLoadStart()
	{
	}

	@Override
	public void onCustomersLoadError()
	{
			// With visibility set to true the row stays shown even with no customers to choose
			// from.
			if (!visibility)
			{
				((View) getParent()).setVisibility(View.GONE);
			}
	}

	@Override
	public void onCustomersLoadSuccess(List<Customer> customers)
	{
			this.customers = customers;
	}

	@Override
	public void onClick(View view)
	{
			onIntentListener.selectCustomer(this);
	}

	public void setCustomer(Customer customer)
	{
		Log.d("CUSTOMER", "" + (customer != null ? customer.getKey() : "null"));
		this.customer = customer;
		
		// Zero width with weight 1 makes the text take all the width the details button leaves
		// free.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		editText.setLayoutParams(lp);

		// The details button is shown only while a customer is set; null hides it.
		imageButton.setVisibility(View.GONE);
		
		if(customer != null)
		{
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getContext(), CustomerDetailsActivity.class);
					// The intent carries the customer given to this call, so each later
					// setCustomer installs a new listener for the new customer.
					intent.putExtra("customer", customer);
					getContext().startActivity(intent);
				}
			});
		}
	}
	
	public void setOnIntentListener(OnIntentListener onIntentListener)
	{
		this.onIntentListener = onIntentListener;
	}
	
	@Override
	public void onIntentSuccess()
	{
	}

	@Override
	public void onIntentError()
	{
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void onIntentAbort()
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
				// Rebuilds the labels sorted with the locale's Collator, and which is read as a
				// row in that order after a leading none row at 0; for example customers labelled
				// Beta and Alpha sort to Alpha, Beta, so which 1 picks Alpha and which 2 picks
				// Beta.
				String[] labels = new String[customers.size()];
				for (int index = 0; index < customers.size(); index++)
				{
					labels[index] = customers.get(index).getLabel();
				}
				Arrays.sort(labels, Collator.getInstance());
	
				switch (which)
				{
					case 0:
						{
							// "none" clears the field, forgets the customer and hides its
							// details button, and sends null to the listener.
							editText.setText("");
							setCustomer(null);
	
							taskEditorComponentListener
									.setValue(editorKey, null);
							break;
						}
					default:
						{
							String label = labels[which - 1];
							// Customers are matched by label; when several share a label the last
							// one in the list wins, and when none matches the earlier customer
							// stays.
							for (Customer customer : customers)
							{
								if (customer.getLabel().equals(label))
								{
									this.customer = customer;
								}
							}
							// The details button then opens the customer just chosen.
							setCustomer(this.customer);
							editText.setText(this.customer.getLabel());
							taskEditorComponentListener.setValue(editorKey,
									this.customer);
							break;
						}
				}
				alertDialog.dismiss();
			}
	
	
}
