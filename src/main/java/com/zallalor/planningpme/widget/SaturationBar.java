package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HoloColorPicker's saturation bar that also tells a listener the chosen colour when the user
 * lifts the finger. Setting the saturation in code does not call the listener.
 */
public class SaturationBar extends com.larswerkman.holocolorpicker.SaturationBar {

	/**
	 * Told the bar's colour once a touch on the bar ends.
	 */
	public interface OnSaturationSelectedListener {
		/**
		 * @param saturation colour of the bar at the chosen saturation
		 */
		void onSaturationSelected(int saturation);
	}

	private OnSaturationSelectedListener onSaturationSelectedListener;

	public SaturationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSaturationSelectedListener(OnSaturationSelectedListener onSaturationSelectedListener) {
		this.onSaturationSelectedListener = onSaturationSelectedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && onSaturationSelectedListener != null) {
			onSaturationSelectedListener.onSaturationSelected(getColor());
		}
		return handled;
	}
}
