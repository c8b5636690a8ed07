/*
 * Drives the task-list screen by tying its search field, cancel button, sticky date header, list
 * and calendar menu to the data services and popups. loadPlanning hands a DosService this
 * controller as listener, and onDosLoadTaskListSuccess keeps the parameter, planning, resources,
 * states and doses in fields. prepareDoses then turns the doses into a flat list of period headers
 * (Date) each followed by its Do entries, filtered by the search text, and fillList shows that
 * list and scrolls to the header date. Text edits, scrolling and goTo calls keep the sticky header
 * in step with the top of the list. The other public actions open popups or hand navigation to the
 * host listener.
 */
package com.zallalor.planningpme.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.TaskListControllerListener;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LogoutUserRequest;
import com.zallalor.planningpme.controller.interfaces.AddPopupWindowListener;
import com.zallalor.planningpme.controller.interfaces.CalendarMenuListener;
import com.zallalor.planningpme.controller.interfaces.DosLoadTaskListServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ResourcesDialogListener;
import com.zallalor.planningpme.controller.interfaces.ResourcesLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.SettingsPopupWindowListener;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.DosService;
import com.zallalor.planningpme.service.business.ParameterService;
import com.zallalor.planningpme.service.business.ResourceService;
import com.zallalor.planningpme.task.PlanningTask;
import com.zallalor.planningpme.tool.UserProfile;
import com.zallalor.planningpme.widget.AddPopupWindow;
import com.zallalor.planningpme.widget.CalendarMenu;
import com.zallalor.planningpme.widget.ObservableListView;
import com.zallalor.planningpme.widget.ObservableListViewAdapter;
import com.zallalor.planningpme.widget.ResourcesDialog;
import com.zallalor.planningpme.widget.SearchPopupWindow;
import com.zallalor.planningpme.widget.SettingsPopupWindow;
import com.zallalor.planningpme.widget.TaskListEntry;
import com.zallalor.planningpme.widget.TaskListEntryDate;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The constructor registers this one instance as text watcher, click listener, scroll listener and
 * calendar-menu listener, so every callback below runs on the same shared fields.
 */
public class TaskListController extends AbstractPlanningPMEController implements
        DosLoadTaskListServiceListener, TextWatcher, View.OnClickListener,
        CalendarMenuListener, ResourcesDialogListener, ResourcesLoadServiceListener, ParametersLoadServiceListener,
        AddPopupWindowListener, AbsListView.OnScrollListener, SettingsPopupWindowListener {

    /**
     * The host passes in the Context, receives navigation and result callbacks, and is also handed
     * to the superclass.
     */
    private TaskListControllerListener taskListControllerListener;
    private LinearLayout taskList;
    private EditText search;
    private Button cancel;
    /**
     * Sticky header showing the period of the top visible row; each setDate here is followed by
     * onAttachedToWindow to force it to lay out again.
     */
    private TaskListEntryDate date;
    private ObservableListView scroll;
    private CalendarMenu calendarMenu;

    /**
     * These four fields are set together only in onDosLoadTaskListSuccess; until then parameter is
     * null and prepareDoses returns an empty list.
     */
    private Parameter parameter;
    private ArrayList<Resource> resources;
    private ArrayList<State> states;
    private ArrayList<Do> doses;

    public TaskListController(TaskListControllerListener taskListControllerListener,
                              LinearLayout taskList, EditText search, Button cancel, TaskListEntryDate date,
                              ObservableListView scroll, CalendarMenu calendarMenu) {
        super(taskListControllerListener);
        this.taskListControllerListener = taskListControllerListener;

        this.taskList = taskList;
        this.search = search;
        this.cancel = cancel;
        this.date = date;
        this.scroll = scroll;
        this.calendarMenu = calendarMenu;

        // The user profile stored by APIHelper controls what the calendar menu offers.
        int userProfile = APIHelper.getUserProfile(this.taskListControllerListener.getContext());

        this.calendarMenu.setUserProfile(userProfile);
        this.calendarMenu.setCalendarMenuListener(this);

        // Registering as text watcher means each edit of the search field reruns afterTextChanged
        // and rebuilds the list.
        this.search.addTextChangedListener(this);
        this.search.setOnClickListener(this);
        this.cancel.setOnClickListener(this);

        this.scroll.setOnScrollListener(this);
    }

    /**
     * Read rights for tasks and unavailabilities follow the current user profile; the service gets
     * this controller as its DosLoadTaskListServiceListener, whose callbacks are
     * onDosLoadTaskListSuccess and onDosLoadTaskListError.
     */
    public void loadPlanning() {
        int userProfile = APIHelper.getUserProfile(taskListControllerListener.getContext());
        DosService dosService = new DosService(taskListControllerListener.getContext(), this);
        dosService.loadTaskList(UserProfile.canReadTask(taskListControllerListener.getContext(), userProfile),
                UserProfile.canReadUnavailability(taskListControllerListener.getContext(), userProfile));
    }

    @Override
    public void onDosLoadTaskListSuccess(Parameter parameter, Planning planning,
                                         ArrayList<Resource> resources, ArrayList<State> states, ArrayList<Do> doses) {
        // The fields must be stored before prepareDoses, which reads parameter and doses.
        this.planning = planning;
        this.parameter = parameter;
        this.resources = resources;
        this.states = states;
        this.doses = doses;

        date.setVisibility(View.VISIBLE);

        // The current search text is applied, so a reload keeps the filter the user typed.
        ArrayList<Object> dosesArray = prepareDoses(search.getText().toString());

        fillList(dosesArray);

        // afterTextChanged rebuilds the list once more and sets the cancel button and view
        // visibility from the text.
        if (!"".equals(search.getText())) {
            afterTextChanged(search.getText());
        }
    }

    /**
     * Expects the shape built by prepareDoses and needs parameter to be set, since list separation
     * and text size come from it.
     */
    public void fillList(ArrayList<Object> dosesArray) {
        date.setListSeparation(parameter.getListSeparation());

        int textSize = parameter.getListSize();
        date.setTextSize(textSize);

        if (dosesArray.size() > 0) {
            // A non-empty result from prepareDoses always starts with a period header, so the cast
            // holds.
            date.setDate((Date) dosesArray.get(0));
        }

        // The controller is the adapter's click listener, so taps on entries reach the default
        // branch of onClick.
        ObservableListViewAdapter observableListViewAdapter = new ObservableListViewAdapter(taskListControllerListener.getContext(), dosesArray, resources, states, parameter);
        observableListViewAdapter.setOnClickListener(this);
        scroll.setAdapter(observableListViewAdapter);
        observableListViewAdapter.notifyDataSetChanged();

        /* Force a new layout of date */
        date.onAttachedToWindow();

        /* Go to the displayed date. */
        goTo(date.getDate());

        // The host is told the list is ready only after the scroll to the header date.
        taskListControllerListener.onPlanningSuccess();
    }

    /**
     * Returns periods in ascending order, each as its start Date followed by every matching Do
     * that overlaps it; a Do spanning several periods is repeated under each header.
     */
    @SuppressLint("DefaultLocale")
    private ArrayList<Object> prepareDoses(String searchText) {
        // searchText is a case-insensitive substring, not a pattern; a Do with a null description
        // always matches.
        if (searchText == null) {
            searchText = "";
        }

        ArrayList<Object> result = new ArrayList<Object>();
        // Period boundaries are computed in UTC so they fall on UTC midnights.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));

        /*
         * First, we prepare a HashMap according to the previous settings
         */
        int custom = Calendar.DAY_OF_YEAR;
        // Separation 1 groups by week, 2 by month, and any other value keeps the daily default.
        if (parameter == null) {
            result = new ArrayList<Object>();
        } else {
            switch (parameter.getListSeparation()) {
                case 1: // week
                    custom = Calendar.WEEK_OF_YEAR;
                    break;
                case 2: // month
                    custom = Calendar.MONTH;
                    break;
            }

            // Finds the earliest beginning and latest end; 0 means not set yet. With no doses both
            // stay 0 and no period is filled.
            long begin = 0;
            long end = 0;

            for (Do dos : doses) {
                if (begin == 0 || begin > dos.getBeginning().getTime()) {
                    begin = dos.getBeginning().getTime();
                }

                if (end == 0 || end < dos.getEnd().getTime()) {
                    end = dos.getEnd().getTime();
                }
            }

            // Truncates the first beginning to midnight, the start of the first day period.
            calendar.setTimeInMillis(begin);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Each period starts at midnight UTC, the app's dates being UTC wall-clock times. The
            // first one is aligned to a Sunday or to the 1st of the month, then stepped back one
            // period so a Do starting early in the period is not missed.
            switch (parameter.getListSeparation()) {
                case 1: // week
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    calendar.add(Calendar.WEEK_OF_MONTH, -1);
                    break;
                case 2: // month
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.add(Calendar.MONTH, -1);
                    break;
            }

            /*
             * Map by Year then time
             */
            HashMap<Integer, HashMap<Long, ArrayList<Do>>> dosesByCustomFieldKey
                    = new HashMap<Integer, HashMap<Long, ArrayList<Do>>>();

            // This year entry may stay empty, and an empty year adds nothing to the result.
            int year = calendar.get(Calendar.YEAR);
            if (!dosesByCustomFieldKey.containsKey(year)) {
                dosesByCustomFieldKey.put(year, new HashMap<Long, ArrayList<Do>>());
            }

            // Each pass covers the half-open period [beginning, next) and advances calendar by one
            // period, ending once a period starts at or after the latest end.
            while (calendar.getTimeInMillis() < end) {
                year = calendar.get(Calendar.YEAR);
                long beginning = calendar.getTimeInMillis();
                calendar.add(custom, 1);
                long next = calendar.getTimeInMillis();

                for (Do dos : doses) {
                    // Search
                    if (dos.getDescription() == null || dos.getDescription().toLowerCase().contains(searchText.toLowerCase())) {
                        // A Do is kept if it starts in the period, ends in it, or covers it fully.
                        // For example, with daily separation a Do from Monday 10:00 to Wednesday
                        // 12:00 lands under Monday, Tuesday (third test) and Wednesday, and a Do
                        // ending exactly at Thursday 00:00 also lands under Thursday.
                        if ((beginning <= dos.getBeginning().getTime() && next > dos.getBeginning().getTime())
                                || (beginning <= dos.getEnd().getTime() && next > dos.getEnd().getTime())
                                || (beginning >= dos.getBeginning().getTime() && next <= dos.getEnd().getTime())) {
                            // The year comes from the period start, so a week that crosses New
                            // Year is filed under the year it starts in.
                            if (dosesByCustomFieldKey.containsKey(year) == false) {
                                dosesByCustomFieldKey.put(year, new HashMap<Long, ArrayList<Do>>());
                            }

                            if (dosesByCustomFieldKey.get(year).containsKey(beginning) == false) {
                                dosesByCustomFieldKey.get(year).put(beginning, new ArrayList<Do>());
                            }

                            dosesByCustomFieldKey.get(year).get(beginning).add(dos);
                        }
                    }
                }
            }

            // HashMap order is not used: sorting years and then period starts puts the headers in
            // time order.
            ArrayList<Integer> keysOfDatesByYear = new ArrayList<Integer>(dosesByCustomFieldKey.keySet());
            Collections.sort(keysOfDatesByYear);
            for (Integer key : keysOfDatesByYear) {
                ArrayList<Long> keysOfDates = new ArrayList<Long>(dosesByCustomFieldKey.get(key).keySet());
                Collections.sort(keysOfDates);
                for (Long keyOfDate : keysOfDates) {
                    // The shared calendar is reused only to turn each period key back into a Date
                    // header.
                    calendar.setTimeInMillis(keyOfDate);
                    result.add(calendar.getTime());
                    for (Do dos : dosesByCustomFieldKey.get(key).get(keyOfDate)) {
                        result.add(dos);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Clears any shown rows and hides the header before telling the host the load failed.
     */
    public void onDosLoadTaskListError() {
        if (scroll.getAdapter() != null) {
            ((ObservableListViewAdapter) (scroll.getAdapter())).clear();
        }
        date.setVisibility(View.GONE);

        taskListControllerListener.onPlanningError();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The first tap makes the field editable, focuses it and forces the soft keyboard;
            // later taps do nothing because it stays focusable.
            case R.id.search:
                if (!search.isFocusable()) {
                    search.setFocusable(true);
                    search.setFocusableInTouchMode(true);
                    search.requestFocus();

                    InputMethodManager imm = (InputMethodManager) taskListControllerListener.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            case (R.id.cancel):
                // Clearing the text fires afterTextChanged, which restores the unfiltered list and
                // hides this button.
                search.setText("");
                break;
            default:
                // Other clicks come from list rows; a TaskListEntry opens the editor for the id of
                // its Do.
                if (view instanceof TaskListEntry) {
                    Log.d("Editor", "Key: " + ((TaskListEntry) view).getDos().getKey());
                    taskListControllerListener.launchEditor(((TaskListEntry) view).getDos().getId());
                }
                break;
        }
    }

    /**
     * The cancel button is shown only while the text is non-empty.
     */
    public void afterTextChanged(Editable viewText) {
        cancel.setVisibility(View.GONE);

        if (!"".equals(viewText.toString())) {
            cancel.setVisibility(View.VISIBLE);
        }

        ArrayList<Object> dosesArray = prepareDoses(viewText.toString());

        // INVISIBLE keeps the list's space in the layout, while the header is removed with GONE.
        if (dosesArray.size() == 0) {
            scroll.setVisibility(View.INVISIBLE);
            date.setVisibility(View.GONE);
        } else {
            fillList(dosesArray);

            scroll.setVisibility(View.VISIBLE);
            date.setVisibility(View.VISIBLE);

            date.setDate((Date) dosesArray.get(0));

            // Force a new layout of date
            date.onAttachedToWindow();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The popup reports straight to the host, not to this controller.
     */
    public void search() {
        SearchPopupWindow searchPopupWindow = new SearchPopupWindow(taskListControllerListener.getContext(), taskList.getWidth());
        searchPopupWindow.setSearchPopupWindowListener(taskListControllerListener);
        searchPopupWindow.showAtLocation(taskList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The loaded resources come back through onResourcesLoadSuccess, which shows the selection
     * dialog.
     */
    public void filter() {
        ResourceService resourcesService = new ResourceService(taskListControllerListener.getContext(), this);
        resourcesService.loadResources();
    }

    /**
     * A failed resource load is ignored, so no dialog appears.
     */
    @Override
    public void onResourcesLoadError() {
    }

    @Override
    public void onResourcesLoadSuccess(ArrayList<Resource> resources) {
        ResourcesDialog resourcesDialog = new ResourcesDialog(taskListControllerListener.getContext(), this);
        resourcesDialog.setResources(resources);
        resourcesDialog.show();
    }

    /**
     * The host is told of success right after saveResources is called, with no result awaited from
     * it.
     */
    public void setResources(Resource[] resources) {
        ResourceService resourcesService = new ResourceService(taskListControllerListener.getContext(), this);
        resourcesService.saveResources(resources);
        taskListControllerListener.onResourcesSuccess();
    }

    /**
     * Parameters are loaded first because the add popup needs them; onParametersLoadError ignores
     * failures, so no popup appears.
     */
    public void add() {
        ParameterService parameterService = new ParameterService(taskListControllerListener.getContext(), this);
        parameterService.loadParameters();
    }

    @Override
    public void onParametersLoadError() {
    }

    @Override
    public void onParametersLoadSuccess(Parameter parameter) {
        int userProfile = APIHelper.getUserProfile(taskListControllerListener.getContext());
        AddPopupWindow addPopupWindow = new AddPopupWindow(taskListControllerListener.getContext(), taskList.getWidth());
        addPopupWindow.setUserProfile(userProfile);
        addPopupWindow.setParameter(parameter);
        addPopupWindow.setAddPopupWindowListener(this);
        addPopupWindow.showAtLocation(taskList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The add actions below only pass navigation on to the host.
     */
    public void addTask() {
        taskListControllerListener.launchTaskEditor();
    }

    public void addUnavailability() {
        taskListControllerListener.launchUnavailabilityEditor();
    }

    public void addResource() {
        taskListControllerListener.addResource();
    }

    /**
     * Scans for the first header later than date, then steps back past its Do rows to the previous
     * header, which is the period holding date. Example: for rows [D1, a, b, D2, c] and a date
     * between D1 and D2, D2 is found at 3, the walk back stops on D1 at 0, and row 1 is selected.
     * With no later header, i ends at the count and is clamped to the last row.
     */
    public void goTo(Date date) {
        if (scroll.getAdapter() == null || scroll.getAdapter().isEmpty()) {
            return;
        }

        int i = 0;

        for (i = 0; i < scroll.getAdapter().getCount(); i++) {
            if ((scroll.getAdapter().getItem(i) instanceof Date)
                    && ((Date) scroll.getAdapter().getItem(i)).getTime() > date.getTime()) {
                // Step back over the tasks of the previous period
                while (i-- > 0) {
                    if (!(scroll.getAdapter().getItem(i) instanceof Do)) {
                        break;
                    }
                }
                break;
            }
        }
        /* Verification of index before use */
        if (i >= scroll.getAdapter().getCount()) {
            i = scroll.getAdapter().getCount() - 1;
        }
        if (i < 0) {
            i = 0;
        }

        Date dateToBe;
        if (scroll.getAdapter().getItem(i) instanceof Date) {
            dateToBe = (Date) scroll.getAdapter().getItem(i);
        } else {
            // When the clamped row is a Do, the header shows that Do's beginning.
            dateToBe = ((Do) scroll.getAdapter().getItem(i)).getBeginning();
        }
        if (dateToBe != null) {
            this.date.setDate(dateToBe);

            // Force a new layout of date
            this.date.onAttachedToWindow();
        }
        // Selecting the row after the header puts the period's first entry at the top.
        scroll.setSelection(i + 1);
    }

    /**
     * Scrolls straight to an adapter position with no header update.
     */
    public void goTo(int position) {
        scroll.setSelection(position);
    }

    /**
     * Reports the first visible position to the host, then walks back to the nearest non-Do row,
     * the header of that period. Row 0 is always a header when the list is non-empty, so the loop
     * stopping there still yields a Date.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scroll.getAdapter() == null || scroll.getAdapter().isEmpty()) {
            return;
        }

        int i = scroll.getFirstVisiblePosition();
        taskListControllerListener.setVisible(i);
        Date dateToBe;
        for (; i > 0; i--) {
            if (!(scroll.getAdapter().getItem(i) instanceof Do)) {
                // The Date heading the visible tasks
                break;
            }
        }

        /* Verification of index before use */
        if (scroll.getAdapter() != null) {
            dateToBe = (Date) scroll.getAdapter().getItem(i);
            if (dateToBe != null) {
                date.setDate(dateToBe);

                // Force a new layout of date
                date.onAttachedToWindow();
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Falls back to the current time when the header is hidden or has no date yet.
     */
    public Date getDate() {
        Date date;

        if (this.date.getVisibility() == View.VISIBLE && this.date.getDate() != null) {
            date = this.date.getDate();
        } else {
            date = new Date();
        }

        return date;
    }

    public void settings() {
        // The popup is told whether the network is up, and gets the planning the superclass field
        // holds since the last successful load.
        SettingsPopupWindow settingsPopupWindow = new SettingsPopupWindow(taskListControllerListener.getContext(), taskList.getWidth(),
                ConnectivityHelper.isNetworkAvailable(taskListControllerListener.getContext()));
        settingsPopupWindow.setPlanning(planning);
        settingsPopupWindow.setSettingsPopupWindowListener(this);
        settingsPopupWindow.showAtLocation(taskList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing offline; onPlanningRefresh is called right after the task starts, not when it
     * finishes.
     */
    public void refresh() {
        if (ConnectivityHelper.isNetworkAvailable(taskListControllerListener.getContext()) == true) {
            PlanningTask planningTask = new PlanningTask(taskListControllerListener.getContext(), taskListControllerListener);
            planningTask.execute();

            taskListControllerListener.onPlanningRefresh();
        }
    }

    public void parameters() {
        taskListControllerListener.launchSettings();
    }

    /**
     * The logout request is sent only in online mode with a network; in every other case
     * onWebServiceResponse(null) runs directly, so the superclass handling happens either way.
     */
    public void disconnect() {
        /* Web Service call : logout */
        if (!PreferencesHelper.isOffline(taskListControllerListener.getContext())) {
            if (ConnectivityHelper.isNetworkAvailable(taskListControllerListener.getContext())) {
                LogoutUserRequest logoutUserRequest = new LogoutUserRequest();
                logoutUserRequest.UserToken = APIHelper.getUserToken(taskListControllerListener.getContext());
                // The call runs on a new thread and its result is delivered on the main thread,
                // where success goes to onWebServiceResponse and failure to onWebServiceError.
                ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(taskListControllerListener.getContext()))
                        .logoutUser(logoutUserRequest)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<String>() {
                            @Override
                            public void onDone(String result) {
                                TaskListController.this.onWebServiceResponse(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                TaskListController.this.onWebServiceError();
                            }
                        });
            } else {
                onWebServiceResponse(null);
            }
        } else {
            onWebServiceResponse(null);
        }
    }
}
