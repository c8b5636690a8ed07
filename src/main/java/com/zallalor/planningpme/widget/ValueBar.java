package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HoloColorPicker's value bar that also tells a listener the chosen colour when the user lifts
 * the finger. Setting the value in code does not call the listener.
 */
public class ValueBar extends com.larswerkman.holocolorpicker.ValueBar {

	/**
	 * Told the bar's colour once a touch on the bar ends.
	 */
	public interface OnValueSelectedListener {
		/**
		 * @param value colour of the bar at the chosen value
		 */
		void onValueSelected(int value);
	}

	private OnValueSelectedListener onValueSelectedListener;

	public ValueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueSelectedListener(OnValueSelectedListener onValueSelectedListener) {
		this.onValueSelectedListener = onValueSelectedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && onValueSelectedListener != null) {
			onValueSelectedListener.onValueSelected(getColor());
		}
		return handled;
	}
}
