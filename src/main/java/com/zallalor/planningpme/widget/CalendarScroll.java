/*
 * A ScrollView that reports every vertical scroll offset to its parent, which must be a
 * CalendarFlipperScreen. It takes scrolls requested through scroll() only until the user first
 * touches it.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CalendarScroll extends ScrollView {

	private boolean enableScroll = true;

	public CalendarScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void scroll(int y) {
		if(enableScroll)
			scrollTo(0, y);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (getChildCount() > 0) {
			CalendarFlipperScreen screen = (CalendarFlipperScreen)getParent();
			screen.setScroll(t);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Once the user has touched the view, scroll() is ignored for the rest of its life,
		// because nothing here sets the flag back to true.
		enableScroll = false;
	
		boolean handled = false;
		
		try {
			handled = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		
		return handled;
		
	}

}
