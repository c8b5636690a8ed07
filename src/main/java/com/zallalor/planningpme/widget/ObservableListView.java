package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the task list screen. The controller drives it through the ListView API only (adapter,
 * scroll listener, selection), so it adds nothing to it.
 */
public class ObservableListView extends ListView {

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
