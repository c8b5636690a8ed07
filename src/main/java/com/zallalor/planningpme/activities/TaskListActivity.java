/*
 * Shows the planned tasks as a scrollable list driven by a TaskListController that onCreate builds
 * around the list, search field, cancel button, date header, list view and calendar menu. Every
 * resume reloads the planning, and after the first pause also starts a PlanningTask with a
 * progress dialog when the app is not in offline mode and the network is up. The planning
 * callbacks drive that dialog and reload or reposition the list. User actions open the task
 * editor, resource settings or day, week and month views; those last three close this activity one
 * second later. A lock-screen receiver is registered on each resume and unregistered on each
 * pause, and a countdown makes leaving need a second back press.
 */
package com.zallalor.planningpme.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.TaskListControllerListener;
import com.zallalor.planningpme.constant.ActivityConstants;
import com.zallalor.planningpme.controller.TaskListController;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.task.PlanningTask;
import com.zallalor.planningpme.widget.CalendarMenu;
import com.zallalor.planningpme.widget.ObservableListView;
import com.zallalor.planningpme.widget.TaskListEntryDate;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.util.LockScreenReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;

/**
 * The task list activity showing a list of the planned tasks.
 */
public class TaskListActivity extends AbstractPlanningPMEActivity implements TaskListControllerListener {
    /**
     * Built in onCreate; getDate checks it for null because it can be asked earlier.
     */
    private TaskListController taskListController;
    /**
     * Stays null unless the launching intent carries a "date" extra, and the jumps to a date are
     * skipped while it is null.
     */
    private Date date;
    /**
     * Replaced by a new dialog each time showProgressDialog runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Registered in every onResume and unregistered in every onPause; the calls must stay paired,
     * since unregistering a receiver that is not registered throws.
     */
    LockScreenReceiver lockScreenReceiver;
    /**
     * -1 means no list position was requested.
     */
    private int visible;
    /**
     * False until the first pause, so the resume that follows onCreate does not start a background
     * refresh.
     */
    private boolean resume;
    /**
     * Countdown for the double back press: set to 3 by a warning, lowered by each user
     * interaction, with 0 meaning the next back press only warns.
     */
    private int quit;

    /**
     * Constructor.
     */
    public TaskListActivity(){
        lockScreenReceiver = new LockScreenReceiver();
        visible = -1;
        resume = false;
        quit = 0;
    }

    /**
     * Set the list position to show.
     * @param position the position
     */
    @Override
    public void setVisible(int position){
        this.visible = position;
    }

    /**
     * Called when the activity is launched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the view.
        setContentView(R.layout.task_list);
        // Only an intent with a "date" extra sets date; date is always null at this point on a new
        // instance, so the fallback is the current time.
        if (getIntent().hasExtra("date")) {
            Date tempDate = date == null ? new Date() : date;
                date = new Date(getIntent().getLongExtra("date", tempDate.getTime()));
        }

        savePeriod(ActivityConstants.PERIOD_LIST);

        // Init the controller.
        taskListController = new TaskListController(this,
                (LinearLayout) findViewById(R.id.task_list),
                (EditText) findViewById(R.id.search),
                (Button) findViewById(R.id.cancel),
                (TaskListEntryDate) findViewById(R.id.date_main),
                (ObservableListView) findViewById(R.id.scroll),
                (CalendarMenu) findViewById(R.id.calendar_menu));

        // Load the planning.
        taskListController.loadPlanning();
    }

    /**
     * Called when the activity is restored.
     */
    protected void onResume() {
        super.onResume();

        // Lock screen broadcast intent filter.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The receiver gets both screen-on and screen-off broadcasts.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(lockScreenReceiver, intentFilter);

        // Load the planning.
        taskListController.loadPlanning();

        // Refresh the planning in the background.
        if (!PreferencesHelper.isOffline(this) && resume && ConnectivityHelper.isNetworkAvailable(getContext())) {
            // The dialog is shown before the task starts so it covers the whole load.
            showProgressDialog();
            PlanningTask planningTask = new PlanningTask(getContext(), this);
            planningTask.execute();
        }
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(lockScreenReceiver);
        // From now on, every resume may start a background refresh.
        resume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called when the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        // The first press only warns; a press while the countdown is still above zero leaves
        // through the normal back handling.
        if (quit == 0){
            quit = 3;
            Toast.makeText(this, "Appuyez une deuxième fois pour quitter", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when the user interacts.
     */
    @Override
    public void onUserInteraction(){
        // Clamped at zero: after a warning, 3 becomes 2, 1, 0, then stays 0, so enough other
        // interactions cancel a pending quit.
        quit = quit <= 0 ? 0 : (quit - 1);
        super.onUserInteraction();
    }

    /**
     * Called when the activity is closing.
     */
    public void finish() {
        // Hides the soft keyboard before closing, using the focused view's window token when one
        // exists.
        if (getCurrentFocus() != null && getCurrentFocus()
                .getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.finish();
    }

    /**
     * Called when the focus change.
     * @param hasFocus if is the main focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain jumps to the requested date and then to the requested position, so the
        // position is applied last and wins.
        if (hasFocus && date != null && taskListController != null){
            taskListController.goTo(date);
            if (visible != -1){
                taskListController.goTo(visible);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig) {
        super.onConfigurationChanged(pNewConfig);
    }

    @Override
    public void onPlanningSuccess() {
        // Go to the selected date.
        if (date != null){
            taskListController.goTo(date);
        }
    }

    @Override
    public void onPlanningProgress(final int progress) {
        // Progress may be reported off the main thread, so the dialog is shown, and the progress
        // set, through runOnUiThread, in that order.
        if (progressDialog == null || !progressDialog.isShowing()){
            runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    showProgressDialog();
                }
            });
        }

        // Example: progress 45 sets the bar to 45; -1 and 0 only ensure the dialog is up; 90 is
        // treated as completion.
        switch (progress){
            case -1:
                break;
            case 0:
                break;
            case 90:
                // Called directly on the reporting thread, not through runOnUiThread.
                onPlanningRefreshed();
                break;
            default:
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        progressDialog.setProgress(progress);
                    }
                });
                break;
        }
    }

    /**
     * Show the progress dialog.
     */
    private void showProgressDialog(){
        try {
            // Any dialog still showing is dismissed first, so only the newest one stays on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while loading.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e){
            Timber.d(e.getMessage());
        }
    }

    @Override
    public void onPlanningError() {
        // Hide the progress dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            // An error only hides the dialog; the list keeps what it already shows.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPlanningLock(){
        // A planning lock sends the user to the home screen and closes this activity.
        disconnect();
    }

    @Override
    public void onResourcesSuccess() {
        // Refresh planning.
        taskListController.loadPlanning();
    }

    @Override
    public void onPlanningRefresh() {
        // Show the progress dialog.
        showProgressDialog();
    }

    @Override
    public void onPlanningRefreshed() {
        // The dialog is hidden, the planning reloaded, and the requested position restored
        // afterward.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Refresh planning.
        taskListController.loadPlanning();
        if (visible != -1){
            taskListController.goTo(visible);
        }
    }

    /**
     * Launch the task editor.
     * @param event the event
     * @param unavailability if is an unavailability
     */
    public void launchEditor(long event, boolean unavailability) {
        Intent intent = new Intent(this, TaskEditorActivity.class);
        // With -1 no event extra is sent, so the editor's default of -1 makes it create a task.
        if (event != -1) {
            intent.putExtra("event", event);
        }
        // Sent every time, false included, so the editor never falls back to its default.
        intent.putExtra("unavailability", unavailability);
        // The keyboard is hidden after the editor is started.
        startActivity(intent);

        // Hide keyboard if need.
        if (getCurrentFocus() != null && getCurrentFocus()
                .getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Launch the task editor.
     * @param date the date of the task
     * @param resource the resource of the task
     */
    public void launchEditor(long date, long resource) {
        // No event extra is sent, so the editor creates a new task for this date and resource.
        Intent intent = new Intent(this, TaskEditorActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("resource", resource);
        startActivity(intent);

        // Hide keyboard if need.
        if (getCurrentFocus() != null && getCurrentFocus()
                .getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void launchEditor(long event) {
        launchEditor(event, false);
    }

    @Override
    public void launchTaskEditor() {
        // Example: no date or resource extra is sent either, so the editor reads -1 for both and
        // calls createEvent(-1, -1).
        launchEditor(-1, false);
    }

    @Override
    public void launchUnavailabilityEditor() {
        // The unavailability flag makes the editor call createUnavailability with a date of -1.
        launchEditor(-1, true);
    }

    @Override
    public void searchList(Date search) {
    }

    @Override
    public void launchDay(Date date) {
        // Hide keyboard if need.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // Adding one DAY_OF_WEEK moves forward one calendar day, so a Monday date opens the day
        // view on Tuesday.
        calendar.add(Calendar.DAY_OF_WEEK, 1);

        Intent intent = new Intent(this, DayActivity.class);
        intent.putExtra("date", calendar.getTimeInMillis());
        startActivity(intent);

        // Close the task list activity with a delay.
        Handler handler = new Handler(Looper.getMainLooper());
        // finish is posted to the main looper 1000 ms later instead of being called at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskListActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void launchWeek(Date date) {
        // Hide keyboard if need.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // The same one-day shift as launchDay is applied before opening the week view.
        calendar.add(Calendar.DAY_OF_WEEK, 1);

        Intent intent = new Intent(this, WeekActivity.class);
        intent.putExtra("date", calendar.getTimeInMillis());
        startActivity(intent);

        // Close the task list activity with a delay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskListActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void launchMonth(Date date) {
        // Hide keyboard if need.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // The same one-day shift as launchDay is applied before opening the month view.
        calendar.add(Calendar.DAY_OF_WEEK, 1);

        Intent intent = new Intent(this, MonthActivity.class);
        intent.putExtra("date", calendar.getTimeInMillis());
        startActivity(intent);

        // Close the task list activity with a delay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskListActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void addResource(){
        Intent intent = new Intent(this, SettingsDetailsResourceActivity.class);

        // This an add action.
        intent.putExtra("isEdit", false);

        startActivity(intent);
    }

    public void editResource(long idResource){

        // Loaded by id from the database session; an unknown id gives null and nothing opens.
        Resource resource = DatabaseProvider.getSession(this).getResourceDao().load(idResource);

        if(resource != null){
            Intent intent = new Intent(this, SettingsDetailsResourceActivity.class);

            // isEdit true plus the loaded resource under "selectedItem" opens the settings screen
            // on that resource.
            intent.putExtra("isEdit", true);

            intent.putExtra("selectedItem", resource);
            startActivity(intent);
        }
    }

    public void searchToday(){
        // Builds midnight of the current local day: 14:35:12.250 becomes 00:00:00.000 on the same
        // date.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(new Date().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d("TODAY", "TaskListActivity.searchToday:"+calendar.getTime());
        taskListController.goTo(calendar.getTime());
    }

    @Override
    public Date getDate() {
        // Before the controller exists, the current time is returned.
        return taskListController == null ? new Date() : taskListController.getDate();
    }

    @Override
    public void disconnect(){
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, if the home activity is already in the task, every activity above it is
        // finished and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
