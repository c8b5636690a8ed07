/*
 * A LinearLayout built from layout attributes, adding no behaviour of its own.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TaskEditorEntry extends LinearLayout
{
	public TaskEditorEntry(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
