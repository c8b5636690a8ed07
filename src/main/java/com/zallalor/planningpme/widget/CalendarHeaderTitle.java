package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;

/**
 * Title bar whose inflated layout must contain the previous, next and title TextViews.
 */
public class CalendarHeaderTitle extends LinearLayout {

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarHeaderTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Clicks go only to the previous and next arrows, not to this layout. One listener serves
	 * both, so it must tell them apart by view.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		((TextView)this.findViewById(R.id.previous)).setOnClickListener(onClickListener);
		((TextView)this.findViewById(R.id.next)).setOnClickListener(onClickListener);
	}
	
	/**
	 * Assigner le titre de la barre
	 * @param title
	 */
	public void setTitle(String title) {
		((TextView)this.findViewById(R.id.title)).setText(title);
	}
	
	/**
	 * Assigner la couleur du titre
	 * @param color
	 */
	public void setTextColor(int color) {
		((TextView)this.findViewById(R.id.title)).setTextColor(color);
	}

}
