/*
 * A focusable settings popup with refresh, settings and disconnect entries, each forwarding to a
 * SettingsPopupWindowListener before the popup closes. The refresh entry shows the last sync time
 * from a Planning, and it is hidden in offline mode or when no network is available. The
 * constructor sizes the height for those same cases, using the network flag it is given.
 * setPlanning and showAtLocation both depend on the context stored by the constructor, and click
 * handlers are attached only in showAtLocation.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.SettingsPopupWindowListener;
import com.zallalor.planningpme.model.Planning;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {

	private static final int ENTRIES = 3;

	private SettingsPopupWindowListener settingsPopupWindowListener;
	private Context context;
	
	public void setSettingsPopupWindowListener(SettingsPopupWindowListener settingsPopupWindowListener) {
		this.settingsPopupWindowListener = settingsPopupWindowListener;
	}
	
	public SettingsPopupWindow(Context context, int width, boolean networkAvailable) {
		// Without a network the refresh row is hidden, one entry fewer, and getHeight removes that
		// row in offline mode unless it is out already. For example, a network and online mode
		// give 3 entries, 147 dp; a network and offline mode, or no network, give 2 entries, 98 dp.
		super(LayoutInflater.from(context).inflate(R.layout.settings_popup, null, false), width, DimensionHelper.dipToPixel(context, getHeight(context, networkAvailable ? ENTRIES : ENTRIES - 1)), true);
		
		// The context is kept for setPlanning and showAtLocation, which read a string, the stored
		// planning, the offline preference and connectivity.
		this.context = context;
		
		// Fond transparent sous le popup (sinon il prend le fond par défaut !!!!)
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void setPlanning(Planning planning) {
		String refresh = context.getString(R.string.menu_refresh);
		
		// A null planning is loaded through the DatabaseProvider instead.
		if (planning == null) {
			planning = DatabaseProvider.getPlanning(context);
		}
		
		Log.d("SETTINGS", "Sync: " + planning.getDateSync());
		
		// A sync value that does not parse leaves the refresh text formatted with an empty time.
		try {
			// The sync value is read as digits running from year to minute in the default time
			// zone.
			SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
			sourceFormat.setTimeZone(TimeZone.getDefault());
			Date  date = sourceFormat.parse(planning.getDateSync() + "");
			
	        // The time is shown as hours:minutes followed by day/month/two-digit year, then
	        // inserted into the refresh string.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yy", Locale.getDefault());
			dateFormat.setTimeZone(TimeZone.getDefault());
	        
	        ((Button)getContentView().findViewById(R.id.refresh)).setText(String.format(refresh, dateFormat.format(date)));
		} catch (ParseException e) {
			((Button)getContentView().findViewById(R.id.refresh)).setText(String.format(refresh, ""));
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		// All three rows are reset to visible on every show, so a refresh row hidden last time
		// reappears once the app is online with a network.
		getContentView().findViewById(R.id.refresh).setVisibility(View.VISIBLE);
		getContentView().findViewById(R.id.settings).setVisibility(View.VISIBLE);
		getContentView().findViewById(R.id.disconnect).setVisibility(View.VISIBLE);
		
		// Offline mode and a missing network are checked separately, and either one alone hides
		// the refresh row.
		if (PreferencesHelper.isOffline(context))
			getContentView().findViewById(R.id.refresh).setVisibility(View.GONE);
		
		if (!ConnectivityHelper.isNetworkAvailable(context))
			getContentView().findViewById(R.id.refresh).setVisibility(View.GONE);
		
		// Listeners are attached on every show; an entry hidden with GONE cannot receive a click.
		getContentView().findViewById(R.id.refresh).setOnClickListener(this);
		getContentView().findViewById(R.id.settings).setOnClickListener(this);
		getContentView().findViewById(R.id.disconnect).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh:
			settingsPopupWindowListener.refresh();
			break;
			
		case R.id.settings:
			settingsPopupWindowListener.parameters();
			break;

		case R.id.disconnect:
			settingsPopupWindowListener.disconnect();
			break;
			
		}
		
		dismiss();
	}

	/**
	 * In offline mode the hidden refresh row is removed from the height count, unless the caller
	 * left it out already.
	 */
	protected static int getHeight(Context context, int entries) {
		if (PreferencesHelper.isOffline(context) && entries == ENTRIES)
			entries --;
		
		// Each row is 48 dp, each divider between rows is 1 dp, and 1 dp is added; two rows give
		// 96 + 1 + 1 = 98 dp.
		return entries * 48 + (entries - 1) * 1 + 1;
	}
	
}
