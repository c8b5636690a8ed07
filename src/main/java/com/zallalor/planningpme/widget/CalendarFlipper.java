/*
 * Swaps between two CalendarFlipperScreen children with slide animations, keeping at most two
 * children. It carries the vertical scroll of the outgoing screen over to the incoming one. It
 * tells a CalendarFlipperListener when a flip starts and ends, and that listener must be set
 * before flipping.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.CalendarFlipperListener;

public class CalendarFlipper extends ViewSwitcher implements Animation.AnimationListener {
	
	private int scroll = 0;
	private CalendarFlipperListener calendarFlipperListener;
	
	public CalendarFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCalendarFlipperListener(CalendarFlipperListener calendarFlipperListener) {
		this.calendarFlipperListener = calendarFlipperListener;
	}
    
    @Override
    public void addView(View child) {
        // When two children exist, removes the one not on display before adding, so the shown
        // screen stays and the new child becomes the other one.
        switch(getChildCount()) {
        case 2:
            switch(getDisplayedChild()) {
            case 0:
                removeViewAt(1);
                super.addView(child);
                break;
            case 1:
                removeViewAt(0);
                super.addView(child);
                break;
            default:
                super.addView(child);
            }
            break;
        default:
            super.addView(child);
        }
    }
	
	public void showNext() {
		// Saves the outgoing screen's scroll before super.showNext changes the displayed child.
		scroll = ((CalendarFlipperScreen)getChildAt(getDisplayedChild())).getScroll();
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        // Only the in-animation has the listener, so the start and end callbacks fire once per
        // flip.
        animation.setAnimationListener(this);
        setOutAnimation(getContext(), R.anim.slide_left_out);
        setInAnimation(animation);
		super.showNext();
	}
	
	public void showPrevious() {
		scroll = ((CalendarFlipperScreen)getChildAt(getDisplayedChild())).getScroll();
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        animation.setAnimationListener(this);
        setOutAnimation(getContext(), R.anim.slide_right_out);
        setInAnimation(animation);
		super.showPrevious();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		calendarFlipperListener.onFlipperStart();
		((CalendarFlipperScreen)getChildAt(getDisplayedChild())).setScroll(scroll);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		((CalendarFlipperScreen)getChildAt(getDisplayedChild())).invalidate();
		calendarFlipperListener.onFlipperEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
}
