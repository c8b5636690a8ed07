/*
 * Base screen for the calendar views: it keeps the shown date, zoom factor and scroll offset
 * across pauses, configuration changes and screen switches, and reacts to callbacks from the
 * planningController field, which nothing here assigns. On resume it sends the user back home when
 * stored credentials are incomplete; otherwise it registers a screen on/off receiver and reapplies
 * scroll and zoom, refreshing only when returning from a pause. A refresh shows a blocking
 * progress dialog. Once the data arrives the calendar is loaded at date and, when not offline,
 * SynchronizeService is started, to be stopped again in onStop. Navigation methods start another
 * screen and finish this one a second later.
 */
package com.zallalor.planningpme.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zallalor.planningpme.Application;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.PlanningControllerListener;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.app.SynchronizeService;
import com.zallalor.planningpme.controller.PlanningController;
import com.zallalor.planningpme.controller.interfaces.PlanningTaskListener;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Resource;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.util.LockScreenReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;

/**
 * Abstract Activity for all planning components (DayActivity,
 * WeekActivity, MonthActivity ...)
 * 
 */
public abstract class AbstractPlanningActivity extends AbstractPlanningPMEActivity implements PlanningControllerListener, PlanningTaskListener {

	/**
	 * Keys for the date, zoom and scroll values written by onSaveInstanceState and read back in
	 * onCreate.
	 */
	protected static final String BUNDLE_DATE = "Date";
	protected static final String BUNDLE_SCALE = "Scale";
	protected static final String BUNDLE_SCROLL = "Scroll";

	/**
	 * Indicate that it is a sample planning otherwise check the connection
	 * status
	 */
	public static boolean SAMPLE_PLANNING = false;
	public static boolean FIRST_START = true;

	protected PlanningController planningController;

	protected Date date =  null;
	/**
	 * -1 means the intent carried no "notification" extra, or its editor has been opened.
	 */
	protected long notification = -1;
	protected float scaleFactor = 1f;
	protected int scroll = 0;
	/**
	 * Back-press countdown: a first back press sets it to 3 and every user interaction decrements
	 * it towards 0, so a second press quits only while it is still above zero.
	 */
	private int quit = 0;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	private LockScreenReceiver lockScreenReceiver;

	private ProgressDialog progressDialog;

	private Intent synchronizeService;

	/**
	 * Set by onPause, so onResume asks the controller for a refresh only when returning, not on
	 * the first resume after onCreate.
	 */
	private boolean resume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved values are restored before super.onCreate and init, so init and the controller
		// start from them rather than from the defaults.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(BUNDLE_DATE)) {
				date = new Date(savedInstanceState.getLong(BUNDLE_DATE));
			}
			if (savedInstanceState.containsKey(BUNDLE_SCALE)) {
				scaleFactor = savedInstanceState.getFloat(BUNDLE_SCALE);
			}
			if (savedInstanceState.containsKey(BUNDLE_SCROLL)) {
				scroll = savedInstanceState.getInt(BUNDLE_SCROLL);
			}
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planning);

		// Without a saved date, the intent's "date" extra in milliseconds is used, falling back to
		// now; a restored date wins over the intent.
		if (this.date ==  null) {
			this.date = new Date(getIntent().getLongExtra("date", new Date().getTime()));
		}
		this.notification = getIntent().getLongExtra("notification", -1);

		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty customer login, customer URL, user login or user token, or a profile of 0,
		// counts as logged out unless SAMPLE_PLANNING is set.
		if (!SAMPLE_PLANNING
				&& ((APIHelper.getCustomerLogin(this).equals(""))
						|| (APIHelper.getCustomerUrl(this).equals(""))
						|| (APIHelper.getUserLogin(this).equals(""))
						|| (APIHelper.getUserToken(this).equals("")) || (APIHelper
						.getUserProfile(this) == 0))) {
			disconnect();
		} else {
			// Lock screen listener
			final IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
			intentFilter.addAction("android.intent.action.SCREEN_OFF");
			lockScreenReceiver = new LockScreenReceiver();
			registerReceiver(lockScreenReceiver, intentFilter);

			// init runs again on each resume and re-reads the controller's current zoom whenever a
			// controller exists.
			init();
			planningController.setScroll(scroll);
			planningController.setScaleFactor(scaleFactor);
			if(resume) {
				planningController.refresh();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is only registered in the logged-in branch of onResume, so the null check
		// skips unregistering one that was never registered.
		if (lockScreenReceiver != null) {
			unregisterReceiver(lockScreenReceiver);
			lockScreenReceiver = null;
		}
		resume=true;
		if (planningController != null) {
			// Zoom and scroll are captured here so onResume can put them back on the controller.
			scaleFactor = planningController.getScaleFactor();
			scroll = planningController.getScroll();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// synchronizeService is only set in onPlanningRefreshed when not offline, so a null value
		// means the service was never started.
		if (!PreferencesHelper.isOffline(this) && synchronizeService != null) {
			stopService(synchronizeService);
		}
	}

	@Override
	public void onBackPressed() {
		if (quit == 0) {
			quit = 3;
			Toast.makeText(this,
					"Appuyez une deuxi\u00e8me fois pour quitter", Toast.LENGTH_LONG)
					.show();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onUserInteraction() {
		// Clamps at 0 so later interactions never make the counter negative.
		quit = (quit <= 0) ? 0 : quit - 1;
		super.onUserInteraction();
	}

	protected void init() {
		// The intent's "scale" extra, passed by launchDay, launchWeek and launchMonth, overrides
		// the current factor, but a live controller's factor overrides both.
		scaleFactor = getIntent().getFloatExtra("scale",
				scaleFactor);
		
		if (planningController != null) {
			scaleFactor = planningController.getScaleFactor();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved before a date exists; when a controller is present, its current zoom
		// and scroll are captured first.
		if (date != null) {
			if (planningController != null) {
				scaleFactor = planningController.getScaleFactor();
				scroll = planningController.getScroll();
			}
			outState.putLong(BUNDLE_DATE, date.getTime());
			outState.putFloat(BUNDLE_SCALE, scaleFactor);
			outState.putInt(BUNDLE_SCROLL, scroll);

		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		planningController.drawCalendar();
	}

	@Override
	public void onPlanningError() {
		// Only the progress dialog is dismissed; the displayed calendar is left as it was.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onPlanningLock() {
		final String message = getString(R.string.customer_login_lock);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		planningController.disconnect();
	}

	@Override
	public void onPlanningRefresh() {
		showProgressDialog();

	}

	@Override
	public void onPlanningRefreshed() {
		Log.d("REFRESH", "AbstractPlanningActivity.onPlanningRefreshed");
		if (progressDialog != null && progressDialog.isShowing()) {
			// Any exception from dismiss is ignored, so the steps below still run.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// Zoom and scroll are reapplied before loadCalendar, so the reloaded calendar opens at the
		// remembered position and scale.
		planningController.setScroll(scroll);
		planningController.setScaleFactor(scaleFactor);
		planningController.loadCalendar(date);
		if (!PreferencesHelper.isOffline(this)) {
			synchronizeService = new Intent(this, SynchronizeService.class);
			startService(synchronizeService);
		}
	}

	@Override
	public void onPlanningProgress(int step) {
		// A dialog that is already showing is reused; otherwise a new one is shown before the step
		// is applied.
		if (progressDialog == null || !progressDialog.isShowing()) {
			showProgressDialog();
		}
		// Steps -1 and 0 only make sure the dialog is visible, 90 is treated as completion and
		// runs onPlanningRefreshed, and any other value, for example 45, is set as the dialog's
		// progress.
		switch (step) {
		case -1:
		case 0:
			break;

		case 90:
			onPlanningRefreshed();
			break;

		default:
			progressDialog.setProgress(step);
			break;
		}

	}

	private void showProgressDialog() {
		try {
			// Any dialog already showing is dismissed before a new non-cancellable one replaces
			// it, so progressDialog tracks at most one dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			Timber.d(e.getMessage());
		}
	}

	@Override
	public void onResourceError() {
		// A refresh is only retried when online mode is on, a network is reachable and this
		// activity has not yet started a sync service.
		if (!PreferencesHelper.isOffline(this)
				&& ConnectivityHelper.isNetworkAvailable(this)
				&& synchronizeService == null) {
			showProgressDialog();
			planningController.refresh();
		}
	}

	public void launchEditor(long eventId, boolean unavailability) {
		Intent intent = new Intent(this, TaskEditorActivity.class);

		// -1 means no existing event, so no "event" extra is sent and the editor opens for a new
		// item.
		if (eventId != -1) {
			intent.putExtra("event", eventId);
		}
		intent.putExtra("unavailability", unavailability);
		startActivity(intent);
	}

	@Override
	public void launchEditor(long date, long resource) {
		Intent intent = new Intent(this, TaskEditorActivity.class);
		intent.putExtra("date", date);
		intent.putExtra("resource", resource);
		startActivity(intent);
	}

	@Override
	public void launchEditor(long eventId) {
		// A pending notification is opened now, so the controllers of later resumes do not reopen it.
		notification = -1;
		launchEditor(eventId, false);
	}
	
	@Override
	public void launchTaskEditor(long date) {
		Intent intent = new Intent(this, TaskEditorActivity.class);

		// As with events, -1 leaves out the "date" extra.
		if (date != -1) {
			intent.putExtra("date", date);
		}
		intent.putExtra("unavailability", false);
		startActivity(intent);
	}

	@Override
	public void launchUnavailabilityEditor(long date) {
		Intent intent = new Intent(this, TaskEditorActivity.class);

		if (date != -1) {
			intent.putExtra("date", date);
		}
		intent.putExtra("unavailability", true);
		startActivity(intent);
	}

	@Override
	public void launchDay(Date date) {

		// A null date falls back to now, and the zoom factor is passed on so the new screen opens
		// at the same scale.
		if (date == null) {
			date = new Date();
		}

		// Launches the new activity
		final Intent intent = new Intent(this, DayActivity.class);
		intent.putExtra("date", date.getTime());
		intent.putExtra("scale", planningController.getScaleFactor());
		startActivity(intent);

		// This screen finishes one second after the next one is started, on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	@Override
	public void launchWeek(Date date) {
		if (date == null) {
			date = new Date();
		}

		// Launches the new activity
		final Intent intent = new Intent(this, WeekActivity.class);
		intent.putExtra("date", date.getTime());
		intent.putExtra("scale", planningController.getScaleFactor());
		startActivity(intent);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	@Override
	public void launchMonth(Date date) {
		if (date == null) {
			date = new Date();
		}

		// Launches the new activity
		final Intent intent = new Intent(this, MonthActivity.class);
		intent.putExtra("date", date.getTime());
		intent.putExtra("scale", planningController.getScaleFactor());
		startActivity(intent);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	@Override
	public void addResource() {
		Intent intent = new Intent(this, SettingsDetailsResourceActivity.class);
		intent.putExtra("isEdit", false);
		startActivity(intent);
	}

	@Override
	public void editResource(long key) {
		final DaoSession session = ((Application) getApplication())
				.getDaoSession();
		// Looks the resource up by its Key column; when none matches, unique() gives null and no
		// screen is opened.
		final Resource resource = session.getResourceDao().queryBuilder()
				.where(ResourceDao.Properties.Key.eq(key)).unique();

		if (resource != null) {
			Intent intent = new Intent(this,
					SettingsDetailsResourceActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("selectedItem", resource);
			startActivity(intent);
		}

	}

	@Override
	public void searchList(Date date) {
		if (date == null) {
			date = new Date();
		}

		// Launches the new activity
		final Intent intent = new Intent(this, TaskListActivity.class);
		intent.putExtra("date", date.getTime());
		startActivity(intent);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	@Override
	public void searchToday() {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeInMillis(new Date().getTime());
		// Today at 12:00:00 local time is loaded; for example, any moment during a day becomes
		// noon of that day.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Log.d("TODAY","AbstractPlanningActivity.searchToday:"+calendar.getTime());
		planningController.loadCalendar(calendar.getTime());
	}

	@Override
	public void disconnect() {
		final Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TOP removes the activities above an existing HomeActivity in the task, and this
		// screen is finished as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void writesOnResource() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.resources_writes);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, null);
		builder.create().show();
	}

}
