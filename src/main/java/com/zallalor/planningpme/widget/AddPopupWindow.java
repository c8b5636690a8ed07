/*
 * Shows a popup menu of add actions for a task, an unavailability and a resource, and hands a
 * click to an AddPopupWindowListener before closing. The constructor sizes it for two entries;
 * setUserProfile then reveals the buttons the profile allows and resizes it. Click handlers are
 * attached only in showAtLocation, and a listener must be set before any button is clicked.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.AddPopupWindowListener;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.tool.UserProfile;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

public class AddPopupWindow extends PopupWindow implements View.OnClickListener {

	private AddPopupWindowListener addPopupWindowListener;
	private static final int ENTRIES = 2;
	
	public void setAddPopupWindowListener(AddPopupWindowListener addPopupWindowListener) {
		this.addPopupWindowListener = addPopupWindowListener;
	}

	private Context context;
	
	public AddPopupWindow(Context context, int width) {
		// Inflates add_popup as the content, converts the dip height from getHeight to pixels, and
		// makes the popup focusable with the last argument.
		super(LayoutInflater.from(context).inflate(R.layout.add_popup, null, false), width, DimensionHelper.dipToPixel(context, getHeight(context, ENTRIES)), true);
		this.context = context;
		// Gives the popup a background drawable, which PopupWindow uses to dismiss on touches
		// outside it.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void setUserProfile(int userProfile) {
		int entries = 0;
		if(UserProfile.canCreateTask(context, userProfile)) {
			entries++;
			getContentView().findViewById(R.id.add_task).setVisibility(View.VISIBLE);
		}
		if(UserProfile.canCreateUnavailability(context, userProfile)) {
			entries++;
			getContentView().findViewById(R.id.add_unavailability).setVisibility(View.VISIBLE);
		}
		// The resource button is not counted because getHeight already adds one entry when
		// offline. For example, a task-only profile offline gives entries 1, getHeight counts 2,
		// and the height is 98 dip.
		if(PreferencesHelper.isOffline(context)) {
			getContentView().findViewById(R.id.add_resource).setVisibility(View.VISIBLE);			
		}
		setHeight(DimensionHelper.dipToPixel(context, getHeight(context, entries)));
	}

	public void setParameter(Parameter parameter) {
		// Relabels only when a parameter is given and all three buttons exist; otherwise the
		// inflated labels stay.
		if(parameter != null && getContentView().findViewById(R.id.add_task) != null && getContentView().findViewById(R.id.add_unavailability) != null && getContentView().findViewById(R.id.add_resource) != null) {
			((Button)getContentView().findViewById(R.id.add_task)).setText(parameter.getLabelTask());
			((Button)getContentView().findViewById(R.id.add_unavailability)).setText(parameter.getLabelUnavailability());
			((Button)getContentView().findViewById(R.id.add_resource)).setText(R.string.new_resource);
		}
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		getContentView().findViewById(R.id.add_task).setOnClickListener(this);
		getContentView().findViewById(R.id.add_unavailability).setOnClickListener(this);
		getContentView().findViewById(R.id.add_resource).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.add_task:
			addPopupWindowListener.addTask();
			break;
		case R.id.add_unavailability:
			addPopupWindowListener.addUnavailability();
			break;
		case R.id.add_resource:
			addPopupWindowListener.addResource();
			break;
		}
		dismiss();
	}

	protected static int getHeight(Context context, int entries) {
		if(PreferencesHelper.isOffline(context)) {
			entries++;
		}
		// Each entry is 48 dip, with a 1 dip separator between entries plus 1 dip: three entries
		// give 144 + 2 + 1 = 147 dip, and zero entries give 0.
		return (entries * 48) + ((entries - 1) * 1) + 1;
	}
	
}
