/*
 * A customer row view that fills its labels and shows or hides its "more" control in
 * onAttachedToWindow. For this reason setCustomer, setOfflineContext and setMore only take effect
 * if they are called before the view is attached. The same click listener is given to both the row
 * and its "more" child.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Customer;
import com.selbedex.electricsheep.helper.DimensionHelper;

public class CustomerEntry extends LinearLayout {
	
	private Customer customer;

	private boolean more = true;

	private boolean offlineContext = false;
	
	public CustomerEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setOfflineContext(boolean offlineContext) {
		this.offlineContext = offlineContext;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// The "more" child must already be inflated; before that, findViewById returns null and
		// this call throws a NullPointerException.
		findViewById(R.id.more).setOnClickListener(l);
	}
	
	public void setMore(boolean more) {
		this.more = more;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (customer != null) {
			if (offlineContext) {
				// When the label equals "LastName FirstName", only one line is shown; otherwise
				// the label comes first and the name goes on a second line. For example, label
				// "Dupont Jean" with last name Dupont and first name Jean hides label2.
				if (customer.getLabel().equals(customer.getLastName() + " " + customer.getFirstName())) {
					((TextView) findViewById(R.id.label)).setText(customer.getLastName() + " " + customer.getFirstName());
					
					findViewById(R.id.label2).setVisibility(View.GONE);
				} else {
					((TextView) findViewById(R.id.label)).setText(customer.getLabel());
					((TextView) findViewById(R.id.label2)).setText(customer.getLastName() + " " + customer.getFirstName());
					
					findViewById(R.id.label2).setVisibility(View.VISIBLE);
				}
			} else {
				((TextView) findViewById(R.id.label)).setText(customer.getLabel());
			}
		}

		
		findViewById(R.id.more).setVisibility(more ? View.VISIBLE : View.GONE);
		
		// Without the "more" control, the row gets a uniform 10 dp padding on every side,
		// converted to pixels for the screen density.
		if (!more) {
			int padding = DimensionHelper.dipToPixel(getContext(), 10);

			setPadding(padding, padding, padding, padding);
		}
	}
}
