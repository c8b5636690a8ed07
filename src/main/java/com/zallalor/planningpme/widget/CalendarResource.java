package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.model.Resource;

/**
 * Label of one resource row, coloured from the resource's own colours.
 */
public class CalendarResource extends TextView {
	
	/**
	 * La resource affichée
	 */
	private Resource resource;
	
	/**
	 * Le constructeur de la classe
	 * @param context
	 * @param attrs
	 */
	public CalendarResource(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assigner la resource
	 * @param resource
	 */
	public void setResource(Resource resource) {
		this.resource = resource;
		
		setText(this.resource.getLabel());
		// Colours are stored without '#' and must be six or eight hex digits, or Color.parseColor
		// throws IllegalArgumentException.
		setBackgroundColor(Color.parseColor("#" + this.resource.getBackColor()));
		setTextColor(Color.parseColor("#" + this.resource.getTextColor()));
	}
	
	/**
	 * Assigner la hauteur
	 * @param layoutHeight
	 */
	public void setLayoutHeight(int layoutHeight) {
		// One pixel moves from the height to the bottom margin, so each row keeps its slot height
		// while showing a 1 px gap.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, layoutHeight-1);
		layoutParams.bottomMargin = 1;
		setLayoutParams(layoutParams);
	}
	
}
