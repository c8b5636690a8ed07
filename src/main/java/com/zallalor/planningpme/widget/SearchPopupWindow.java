/*
 * A focusable popup of five search actions whose height is computed from the entry count. Each
 * click forwards to the SearchPopupWindowListener, most of them with the listener's current date,
 * and then dismisses the popup. The listener must be set before any click. Click handlers are
 * attached only in showAtLocation, so the entries respond only when the popup is shown that way.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.SearchPopupWindowListener;
import com.selbedex.electricsheep.helper.DimensionHelper;

public class SearchPopupWindow extends PopupWindow implements View.OnClickListener {

	private static final int ENTRIES = 5;

	private SearchPopupWindowListener searchPopupWindowListener;
	
	public void setSearchPopupWindowListener(SearchPopupWindowListener searchPopupWindowListener) {
		this.searchPopupWindowListener = searchPopupWindowListener;
	}
	
	public SearchPopupWindow(Context context, int width) {
		// The arguments are the inflated content, the width in pixels, the height converted from
		// dp, and true to make the popup focusable.
		super(LayoutInflater.from(context).inflate(R.layout.search_popup, null, false), width, DimensionHelper.dipToPixel(context, getHeight(ENTRIES)), true);
		
		// Fond transparent sous le popup (sinon il prend le fond par défaut !!!!)
		setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		getContentView().findViewById(R.id.search_list).setOnClickListener(this);
		getContentView().findViewById(R.id.search_day).setOnClickListener(this);
		getContentView().findViewById(R.id.search_week).setOnClickListener(this);
		getContentView().findViewById(R.id.search_month).setOnClickListener(this);
		getContentView().findViewById(R.id.search_today).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_list:
			searchPopupWindowListener.searchList(searchPopupWindowListener.getDate());
			break;
			
		case R.id.search_day:
			searchPopupWindowListener.launchDay(searchPopupWindowListener.getDate());
			break;

		case R.id.search_week:
			searchPopupWindowListener.launchWeek(searchPopupWindowListener.getDate());
			break;

		case R.id.search_month:
			searchPopupWindowListener.launchMonth(searchPopupWindowListener.getDate());
			break;

		case R.id.search_today:
			searchPopupWindowListener.searchToday();
			break;
			
		}
		
		dismiss();
	}

	/**
	 * Each entry is 48 dp, each gap between entries is 1 dp, and 1 dp is added; five entries give
	 * 5*48 + 4 + 1 = 245 dp.
	 */
	protected static int getHeight(int entries) {
		return entries * 48 + (entries - 1) * 1 + 1;
	}

}
