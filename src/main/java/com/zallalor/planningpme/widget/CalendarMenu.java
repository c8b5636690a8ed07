/*
 * Menu bar whose four buttons (search, filter, add, settings) forward clicks to a
 * CalendarMenuListener. setCalendarMenuListener both stores the listener and registers this view
 * as the click handler of each button, so it must run once the buttons are inflated. Until then,
 * taps on the buttons do nothing. onClick then dispatches by view id. setUserProfile can only show
 * the add button, never hide it.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.CalendarMenuListener;
import com.zallalor.planningpme.tool.UserProfile;

public class CalendarMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * le listener du menu
	 */
	private CalendarMenuListener calendarMenuListener;

	/**
	 * Constructeur du menu
	 * @param context
	 * @param attrs
	 */
	public CalendarMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assigner le listener du menu
	 * 
	 * @param calendarMenuListener
	 */
	public void setCalendarMenuListener(CalendarMenuListener calendarMenuListener) {
		this.calendarMenuListener = calendarMenuListener;

		// Looked up by id among this layout's children; each button reports to onClick below.
		this.findViewById(R.id.calendar_menu_search).setOnClickListener(this);
		this.findViewById(R.id.calendar_menu_filter).setOnClickListener(this);
		this.findViewById(R.id.calendar_menu_add).setOnClickListener(this);
		this.findViewById(R.id.calendar_menu_settings).setOnClickListener(this);
	}
	
	/**
	 * Assigner le profile
	 * @param permissions
	 */
	public void setUserProfile(int permissions) {
		// The add button is made visible when the permissions allow creating either a task or an
		// unavailability. Otherwise it keeps whatever visibility the layout gave it.
		if (UserProfile.canCreateTask(getContext(), permissions) || 
			UserProfile.canCreateUnavailability(getContext(), permissions)) {
			findViewById(R.id.calendar_menu_add).setVisibility(VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Ids other than the four buttons are ignored.
		switch (v.getId()) {
		case R.id.calendar_menu_search:
			calendarMenuListener.search();
			
			break;
		case R.id.calendar_menu_filter:
			calendarMenuListener.filter();
			
			break;
		case R.id.calendar_menu_settings:
			calendarMenuListener.settings();
			
			break;
		case R.id.calendar_menu_add:
			calendarMenuListener.add();
			
			break;
		}
	}

}
