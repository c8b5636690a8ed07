/*
 * Drives a paged planning calendar. It loads parameters, planning, resources and states, then
 * builds one CalendarFlipperScreen per visible period inside a CalendarFlipper, fetches that
 * period's events, and draws or flips to the screen once they arrive. Loading runs through
 * asynchronous services that call back through the listener interfaces implemented here, so each
 * step is started by the previous step's callback: loadCalendar, then
 * onParametersAndPlanningAndResourcesLoadSuccess, then loadEvents, then onDosLoadEventsSuccess.
 * Menu and popup actions are handled here and mostly forwarded to the PlanningControllerListener.
 * Touch handling shares the canDetect flag, which blocks taps, long presses and paging after a
 * pinch or a clearGesture call until it is set back.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.AbstractPlanningActivity;
import com.zallalor.planningpme.activities.interfaces.PlanningControllerListener;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.request.LogoutUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.api.service.PlanningService;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.interfaces.AddPopupWindowListener;
import com.zallalor.planningpme.controller.interfaces.CalendarFlipperListener;
import com.zallalor.planningpme.controller.interfaces.CalendarMenuListener;
import com.zallalor.planningpme.controller.interfaces.DosLoadEventsServiceListener;
import com.zallalor.planningpme.controller.interfaces.DrawingTimeSaveServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersAndPlanningAndResourcesLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ResourceFindServiceListener;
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
import com.zallalor.planningpme.service.business.UserService;
import com.zallalor.planningpme.tool.DatesHolder;
import com.zallalor.planningpme.tool.UserProfile;
import com.zallalor.planningpme.widget.AddPopupWindow;
import com.zallalor.planningpme.widget.Calendar;
import com.zallalor.planningpme.widget.CalendarFlipper;
import com.zallalor.planningpme.widget.CalendarFlipperScreen;
import com.zallalor.planningpme.widget.CalendarGestureDetector;
import com.zallalor.planningpme.widget.CalendarHeader;
import com.zallalor.planningpme.widget.CalendarMenu;
import com.zallalor.planningpme.widget.CalendarScaleGestureDetector;
import com.zallalor.planningpme.widget.ResourcesDialog;
import com.zallalor.planningpme.widget.SearchPopupWindow;
import com.zallalor.planningpme.widget.SettingsPopupWindow;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as the callback target for every service, popup, dialog, menu, flipper and screen it
 * creates, so most public methods here are entry points reached from those objects rather than
 * from the activity.
 */
public class PlanningController extends AbstractPlanningPMEController implements ParametersAndPlanningAndResourcesLoadServiceListener,
        DrawingTimeSaveServiceListener, DosLoadEventsServiceListener, View.OnClickListener, CalendarFlipperListener, CalendarMenuListener, ResourcesDialogListener, ResourcesLoadServiceListener, ResourceFindServiceListener, AddPopupWindowListener, View.OnTouchListener, AbsListView.OnScrollListener, SettingsPopupWindowListener {

    /**
     * Screen codes PREVIOUS, DEFAULT and NEXT. They are passed to
     * onParametersAndResourcesLoadSuccess and travel in the event-load cookie, which decides
     * whether the new screen is flipped back, flipped forward or simply drawn.
     */
    private static final int PREVIOUS = 0;

    public static final int DEFAULT = 1;

    private static final int NEXT = 2;

    /**
     * Bounds for scaleFactor, which starts at MIN_SCALE and is applied to every screen built or
     * redrawn.
     */
    public static final float MIN_SCALE = 1f;

    public static final float MAX_SCALE = 4f;

    private static final int MIN_HEIGHT = 45;

    /**
     * Static and mutable, so every controller instance shares it. drawCalendar recomputes it from
     * the available height and the resource count.
     */
    public static int minHeight = MIN_HEIGHT;

    private PlanningControllerListener planningControllerListener;

    private ArrayList<Resource> resources;

    private ArrayList<State> states;

    private Parameter parameter;

    /**
     * Date the next DEFAULT screen is built around. loadCalendar replaces null with the current
     * time.
     */
    private Date activeDate = null;

    /**
     * Scroll value applied to screens built or redrawn later. onScrollStateChanged overwrites it
     * with the last reported scroll state.
     */
    private int scroll = 0;

    private float scaleFactor = MIN_SCALE;

    private int planningType;

    /**
     * Key of an item whose editor must open after the next successful load. The value -1 means
     * there is none.
     */
    private long notification = -1;

    /**
     * Ensures the refresh-first path in loadCalendar is taken at most once per controller.
     */
    private boolean notificationHandled = false;

    private LinearLayout planningLayout;

    private CalendarHeader calendarHeader;

    private CalendarFlipper calendarFlipper;

    private CalendarMenu calendarMenu;

    private ScaleGestureDetector scaleGestureDetector;

    private GestureDetector gestureDetector;

    /**
     * Gate for single-pointer gestures, long presses and previous/next paging. Set false by a
     * multi-touch event or by clearGesture; set back by enableTouch or by the delayed reset in
     * canDetect().
     */
    private boolean canDetect = true;

    /**
     * Registers this controller as the listener of the header, menu and flipper. It also wraps
     * itself in the calendar gesture and scale detectors, so their callbacks land in onSingleTap,
     * onDoubleTap, onLongPress and the scroll and scale setters.
     */
    public PlanningController(PlanningControllerListener planningControllerListener, LinearLayout planningLayout, CalendarHeader calendarHeader, CalendarFlipper calendarFlipper, CalendarMenu calendarMenu, int planningType) {
        super(planningControllerListener);
        this.planningControllerListener = planningControllerListener;

        this.planningLayout = planningLayout;
        this.calendarHeader = calendarHeader;
        this.calendarFlipper = calendarFlipper;
        this.calendarMenu = calendarMenu;
        this.planningType = planningType;

        // The stored user profile decides which menu actions are offered.
        int userProfile = APIHelper.getUserProfile(this.planningControllerListener.getContext());
        this.calendarMenu.setUserProfile(userProfile);

        this.calendarHeader.setOnClickListener(this);
        this.calendarMenu.setCalendarMenuListener(this);
        this.calendarFlipper.setCalendarFlipperListener(this);

        scaleGestureDetector = new ScaleGestureDetector(this.planningControllerListener.getContext(), new CalendarScaleGestureDetector(this));
        gestureDetector = new GestureDetector(this.planningControllerListener.getContext(), new CalendarGestureDetector(this));
    }

    public int getScroll() {
        return scroll;
    }

    public void setScroll(int scroll) {
        this.scroll = scroll;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setNotification(long notification) {
        this.notification = notification;
    }

    public Context getContext() {
        return planningControllerListener != null ? planningControllerListener.getContext() : null;
    }

    /**
     * Returns the Calendar widget of the screen currently shown, or null while the flipper has no
     * screens, for example before the first load or after a load error.
     */
    public Calendar getCalendar() {
        Calendar calendar;

        if (calendarFlipper.getChildCount() == 0) {
            calendar = null;
        } else {
            CalendarFlipperScreen calendarFlipperScreen = (CalendarFlipperScreen) calendarFlipper.getChildAt(calendarFlipper.getDisplayedChild());
            calendar = calendarFlipperScreen.getCalendar();
        }

        return calendar;
    }

    public void loadCalendar(Date date) {
        activeDate = date;
        if (activeDate == null) {
            activeDate = new Date();
        }

        // Clears every previous screen so the reload starts from an empty flipper. This makes
        // onParametersAndResourcesLoadSuccess take its DEFAULT branch.
        calendarFlipper.removeAllViews();

        // Only the first call with a pending notification takes this branch: it refreshes the
        // planning first (offline or without a network that only reloads), and the reload that
        // follows loads and opens the editor. Later calls always load.
        if (!notificationHandled && notification != -1) {
            notificationHandled = true;
            refresh();
        } else {
            ParameterService parameterService = new ParameterService(planningControllerListener.getContext(), this);
            parameterService.loadParametersAndPlanningAndResources();
        }
    }

    /**
     * A failed load leaves the flipper empty and only reports the error to the listener.
     */
    @Override
    public void onParametersAndPlanningAndResourcesLoadError() {
        planningControllerListener.onResourceError();
    }

    /**
     * Stores the freshly loaded data, including the inherited planning field, for later screens
     * and popups. It then builds the DEFAULT screen.
     */
    @Override
    public void onParametersAndPlanningAndResourcesLoadSuccess(Parameter parameter, Planning planning, ArrayList<Resource> resources, ArrayList<State> states) {
        this.parameter = parameter;
        this.planning = planning;
        this.resources = resources;
        this.states = states;

        // The pending notification opens its editor exactly once. Resetting notification to -1 and
        // clearing the activity's FIRST_START flag keep later reloads from opening it again.
        if (notification != -1) {
            planningControllerListener.launchEditor(notification);

            notification = -1;
            AbstractPlanningActivity.FIRST_START = false;
        }

        onParametersAndResourcesLoadSuccess(DEFAULT);
    }

    /**
     * Builds a new screen for the period chosen by screen and appends it to the flipper. The
     * screen gets the current scale, scroll, resources and states. Its events are then requested,
     * and the flip or draw happens later in onDosLoadEventsSuccess.
     */
    public void onParametersAndResourcesLoadSuccess(int screen) {
        DatesHolder datesHolder = new DatesHolder();
        // The parameter's resource size is an index into the settings_resource_sizes string array.
        // Its entry is a width in dip, converted to pixels for the header's left margin.
        String resourceSize = planningControllerListener.getContext().getResources().getStringArray(R.array.settings_resource_sizes)[parameter.getResourceSize()];

        int width = DimensionHelper.dipToPixel(planningControllerListener.getContext(), Integer.valueOf(resourceSize));
        calendarHeader.setLeftMargin(width);

        WindowManager windowManager = (WindowManager) planningControllerListener.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int headerWidth;
        // Display.getSize exists only from API 13 (HONEYCOMB_MR2). Older devices fall back to the
        // deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            headerWidth = size.x;
        } else {
            headerWidth = display.getWidth();
        }

        // The header spans the rest of the display width. For example, a 1080 px display with a
        // 300 px resource column gives a 780 px header.
        calendarHeader.setWidthLayout(headerWidth - Math.abs(width));

        // A first or DEFAULT screen is built fresh from the parameter and activeDate, and the
        // header gets its own copy of those dates.
        if (calendarFlipper.getChildCount() == 0 || screen == DEFAULT) {
            datesHolder.setPlanning(planningType);
            datesHolder.fromParameter(parameter);
            datesHolder.setDate(activeDate);

            Log.d("TODAY", "PlanningController.onParametersAndResourcesLoadSuccess:" + activeDate);

            calendarHeader.setDatesHolder(datesHolder.clone());
        } else if (screen != DEFAULT) {
            datesHolder = calendarHeader.cloneDatesHolder();
            datesHolder.setPlanning(planningType);
            datesHolder.fromParameter(parameter);

            switch (screen) {
                case PREVIOUS:
                    datesHolder.setPrevious();
                    break;
                default:
                    break;
                case NEXT:
                    datesHolder.setNext();
                    break;
            }
        }

        // Inflated without a parent because addView below attaches it.
        CalendarFlipperScreen calendarFlipperScreen = (CalendarFlipperScreen) LayoutInflater.from(planningControllerListener.getContext()).inflate(R.layout.calendar_flipper_screen, null);
        if (calendarFlipper.getChildCount() > 0) {
            int scroll = ((CalendarFlipperScreen) calendarFlipper.getChildAt(calendarFlipper.getDisplayedChild())).getScroll();
            calendarFlipperScreen.setScroll(scroll);
        }
        calendarFlipperScreen.setScroll(scroll);
        calendarFlipperScreen.setScale(scaleFactor);
        calendarFlipperScreen.setDatesHolder(datesHolder);
        calendarFlipperScreen.setOnTouchListener(this);
        calendarFlipperScreen.setOnScrollListener(this);
        calendarFlipperScreen.setResources(resources);
        calendarFlipperScreen.setStates(states);

        // The new screen is added after any existing one. onFlipperStart later reads it from index
        // 1.
        calendarFlipper.addView(calendarFlipperScreen);

        planningControllerListener.setDate(datesHolder.getDate());

        // Event loading is asynchronous, and the screen code rides along so the callback knows
        // whether to flip or draw.
        loadEvents(calendarFlipperScreen, screen);

        // Touch is re-enabled as soon as the screen is queued, so the next paging request can be
        // accepted.
        enableTouch();
    }

    /**
     * Requests the events for the whole period shown by the screen. The range runs from the start
     * of its first date range to the end of its last one. The user profile's read rights on tasks
     * and unavailabilities are also sent.
     */
    private void loadEvents(CalendarFlipperScreen calendarFlipperScreen, int screen) {
        DatesHolder datesHolder = calendarFlipperScreen.cloneDatesHolder();

        // An empty DatesHolder would leave no first or last range to read. Setting it to the
        // current time gives it dates before the bounds are taken.
        if (datesHolder.getDates().size() == 0) {
            java.util.Calendar calendar = GregorianCalendar.getInstance();
            Log.d("TODAY", "PlanningController.onParametersAndResourcesLoadSuccess:" + calendar.getTime());

            datesHolder.setDate(calendar.getTime());
        }

        // Each entry of getDates() is a start and end pair. Index 0 of the first entry and index 1
        // of the last entry bound the whole query.
        long fromTimeMillis = datesHolder.getDates().get(0)[0].getTime();
        long toTimeMillis = datesHolder.getDates().get(datesHolder.size() - 1)[1].getTime();

        int userProfile = APIHelper.getUserProfile(planningControllerListener.getContext());

        DosService dosService = new DosService(planningControllerListener.getContext(), this);
        dosService.loadEvents(resources, fromTimeMillis, toTimeMillis, UserProfile.canReadTask(planningControllerListener.getContext(), userProfile), UserProfile.canReadUnavailability(planningControllerListener.getContext(), userProfile), calendarFlipperScreen, screen);
    }

    @Override
    public void onDosLoadEventsError() {
        planningControllerListener.onPlanningError();
    }

    /**
     * Receives the loaded events along with the cookie built by loadEvents. Index 0 is the target
     * screen and index 1 is the screen code.
     */
    @Override
    @Deprecated
    public void onDosLoadEventsSuccess(ArrayList<ArrayList<Do>> doses, Object[] cookie) {
        Log.d("CALENDAR", "onDosLoadEventsSuccess");

        CalendarFlipperScreen calendarFlipperScreen = (CalendarFlipperScreen) cookie[0];
        calendarFlipperScreen.setDoses(doses);

        // PREVIOUS and NEXT animate the flipper toward the new screen. DEFAULT has nothing to flip
        // to, so the displayed screen is drawn directly.
        switch ((Integer) cookie[1]) {
            case PREVIOUS:
                calendarFlipper.showPrevious();
                break;
            case NEXT:
                calendarFlipper.showNext();
                break;
            default:
                drawCalendar();
                break;
        }
    }

    /**
     * Saving the drawing time is only logged, whether it succeeds or fails; nothing else reacts to
     * it.
     */
    @Override
    public void onDrawingTimeSaveError() {
        Log.d("TEST", "onDrawingTimeSaveError");
    }

    @Override
    public void onDrawingTimeSaveSuccess() {
        Log.d("TEST", "onDrawingTimeSaveSuccess");
    }

    /**
     * Pushes the current scale, scroll, resources and states into the displayed screen and redraws
     * it. Nothing happens before resources are loaded.
     */
    public void drawCalendar() {
        if (resources != null) {
            Log.d("CALENDAR", "drawCalendar->resources.size() = " + resources.size());

            // Height left for resource rows is the planning layout minus its header and the menu.
            int height = planningLayout.getHeight() - planningLayout.findViewById(R.id.header).getHeight() - calendarMenu.getHeight();

            // Rows share that height evenly but never go below 45. For example, 840 px over 10
            // resources gives 84, while 840 px over 30 gives 28, which is raised to 45. With no
            // resources the value is 45.
            minHeight = resources.isEmpty() ? MIN_HEIGHT : Math.max(MIN_HEIGHT, height / resources.size());

            // getChildAt returns null when the flipper is empty, which is why the null case is
            // logged instead of drawn.
            CalendarFlipperScreen calendarFlipperScreen = (CalendarFlipperScreen) calendarFlipper.getChildAt(calendarFlipper.getDisplayedChild());
            if (calendarFlipperScreen != null) {
                calendarFlipperScreen.setScale(scaleFactor);
                calendarFlipperScreen.setScroll(scroll);
                calendarFlipperScreen.setResources(resources);
                calendarFlipperScreen.setStates(states);

                calendarFlipperScreen.drawCalendar();
            } else {
                Log.d("CALENDAR", "calendarFlipperScreen == null");
            }
        } else {
            Log.d("CALENDAR", "drawCalendar->resources == null");
        }
    }

    /**
     * Handles the header's previous and next arrows. Other views are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous:
                previous();
                break;
            default:
                break;
            case R.id.next:
                next();
                break;
        }
    }

    /**
     * Reached from onLongPress after the resource lookup. The editor opens only on resources with
     * write access; otherwise the listener reports that the resource cannot be written.
     */
    @Override
    public void onResourceFindSuccess(Resource resource, long date) {
        if (resource.getAccess() == ModelConstants.RESOURCE_ACCESS_WRITE) {
            planningControllerListener.launchEditor(date, resource.getKey());
        } else {
            planningControllerListener.writesOnResource();
        }
    }

    /**
     * A single tap on an item opens its editor by key.
     */
    public void onSingleTap(long id) {
        planningControllerListener.launchEditor(id);
    }

    /**
     * Double tap steps to another view of the tapped date: day goes to month, week goes to day,
     * and month goes to week. Other planning types do nothing.
     */
    public void onDoubleTap(Date date) {
        switch (planningType) {
            case DatesHolder.PLANNING_DAY:
                planningControllerListener.launchMonth(date);
                break;
            case DatesHolder.PLANNING_WEEK:
                planningControllerListener.launchDay(date);
                break;
            case DatesHolder.PLANNING_MONTH:
                planningControllerListener.launchWeek(date);
                break;
            default:
                break;
        }
    }

    /**
     * Long press creates a task only when gestures are allowed and the user profile may create
     * tasks. The resource is looked up asynchronously, and the result arrives in
     * onResourceFindSuccess.
     */
    public void onLongPress(long resource, long date) {
        Timber.d("onLongPress -> resource: %d, date: %d", resource, date);

        if (canDetect) {
            int userProfile = APIHelper.getUserProfile(planningControllerListener.getContext());

            if (UserProfile.canCreateTask(planningControllerListener.getContext(), userProfile)) {
                ResourceService resourceService = new ResourceService(planningControllerListener.getContext(), this);
                resourceService.findByKey(resource, date);
            }
        }
    }

    /**
     * Paging is refused while canDetect is false, so a pinch in progress cannot also page.
     */
    public void previous() {
        if (canDetect) {
            onParametersAndResourcesLoadSuccess(PREVIOUS);
        }
    }

    public void next() {
        if (canDetect) {
            onParametersAndResourcesLoadSuccess(NEXT);
        }
    }

    /**
     * Runs when a flip begins. It draws the newly added screen at index 1 and moves the header and
     * the listener's date to that screen's period, so it needs the flipper to hold at least two
     * screens.
     */
    @Override
    public void onFlipperStart() {
        ((CalendarFlipperScreen) calendarFlipper.getChildAt(1)).drawCalendar();
        DatesHolder datesHolder = ((CalendarFlipperScreen) calendarFlipper.getChildAt(1)).cloneDatesHolder();
        calendarHeader.setDatesHolder(datesHolder);

        planningControllerListener.setDate(datesHolder.getDate());
    }

    /**
     * Touch is re-enabled once the flip animation finishes.
     */
    @Override
    public void onFlipperEnd() {
        enableTouch();
    }

    /**
     * The search popup reports to the activity's listener, not to this controller.
     */
    @Override
    public void search() {
        SearchPopupWindow searchPopupWindow = new SearchPopupWindow(planningControllerListener.getContext(), planningLayout.getWidth());
        searchPopupWindow.setSearchPopupWindowListener(planningControllerListener);
        searchPopupWindow.showAtLocation(planningLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Filtering starts by loading every resource. The result opens the selection dialog in
     * onResourcesLoadSuccess.
     */
    @Override
    public void filter() {
        ResourceService resourcesService = new ResourceService(planningControllerListener.getContext(), this);
        resourcesService.loadResources();
    }

    @Override
    public void onResourcesLoadError() {
        planningControllerListener.onResourceError();
    }

    /**
     * The dialog returns the user's choice through setResources.
     */
    @Override
    public void onResourcesLoadSuccess(ArrayList<Resource> resources) {
        ResourcesDialog resourcesDialog = new ResourcesDialog(planningControllerListener.getContext(), this);
        resourcesDialog.setResources(resources);
        resourcesDialog.show();
    }

    /**
     * Saves the dialog's choice, keeps only the selected resources, and reloads the calendar at
     * the date currently shown.
     */
    @Override
    public void setResources(Resource[] resources) {
        ResourceService resourcesService = new ResourceService(planningControllerListener.getContext(), this);
        resourcesService.saveResources(resources);

        this.resources = new ArrayList<>();

        for (Resource resource : resources) {
            // A resource whose selection flag is null counts as selected, so resources never
            // filtered stay visible.
            if (resource.getSelected() == null || resource.getSelected()) {
                this.resources.add(resource);
            }
        }

        // With two screens, index 1 supplies the date to reload at, otherwise index 0 does; with
        // none (the last load failed) the date of that load stays.
        if (calendarFlipper.getChildCount() > 1) {
            activeDate = ((CalendarFlipperScreen) calendarFlipper.getChildAt(1)).cloneDatesHolder().getDate();
        } else if (calendarFlipper.getChildCount() == 1) {
            activeDate = ((CalendarFlipperScreen) calendarFlipper.getChildAt(0)).cloneDatesHolder().getDate();
        }

        loadCalendar(activeDate);
    }

    /**
     * The add popup calls back into addTask, addUnavailability or addResource. It receives the
     * user profile and the loaded parameter.
     */
    @Override
    public void add() {
        int userProfile = APIHelper.getUserProfile(planningControllerListener.getContext());

        AddPopupWindow addPopupWindow = new AddPopupWindow(planningControllerListener.getContext(), planningLayout.getWidth());
        addPopupWindow.setUserProfile(userProfile);
        addPopupWindow.setParameter(parameter);
        addPopupWindow.setAddPopupWindowListener(this);
        addPopupWindow.showAtLocation(planningLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * New items default to the date of the displayed screen's period.
     */
    @Override
    public void addTask() {
        Date date = ((CalendarFlipperScreen) calendarFlipper.getChildAt(calendarFlipper.getDisplayedChild())).cloneDatesHolder().getDate();

        planningControllerListener.launchTaskEditor(date.getTime());
    }

    @Override
    public void addUnavailability() {
        Date date = ((CalendarFlipperScreen) calendarFlipper.getChildAt(calendarFlipper.getDisplayedChild())).cloneDatesHolder().getDate();

        planningControllerListener.launchUnavailabilityEditor(date.getTime());
    }

    @Override
    public void addResource() {
        planningControllerListener.addResource();
    }

    /**
     * The popup is told whether a network is available. Its actions come back through the
     * SettingsPopupWindowListener methods below.
     */
    @Override
    public void settings() {
        SettingsPopupWindow settingsPopupWindow = new SettingsPopupWindow(planningControllerListener.getContext(), planningLayout.getWidth(), ConnectivityHelper.isNetworkAvailable(planningControllerListener.getContext()));
        settingsPopupWindow.setPlanning(planning);
        settingsPopupWindow.setSettingsPopupWindowListener(this);
        settingsPopupWindow.showAtLocation(planningLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fetches a fresh planning from the server when online. When offline or without a network, it
     * reports completion at once, and the listener's reaction drives any reload.
     */
    @Override
    public void refresh() {
        if (!PreferencesHelper.isOffline(planningControllerListener.getContext())) {
            if (ConnectivityHelper.isNetworkAvailable(planningControllerListener.getContext())) {
                Planning planning = DatabaseProvider.getPlanning(planningControllerListener.getContext());
                planning.setUserToken(APIHelper.getUserToken(planningControllerListener.getContext()));

                // An existing PlanningService instance means a fetch is still running, so this
                // call does nothing, not even a callback. Both outcomes destroy the instance,
                // which allows the next refresh.
                if (PlanningService.getInstance() == null) {
                    planningControllerListener.onPlanningRefresh();

                    PlanningService.initInstance(planningControllerListener.getContext());
                    PlanningService.getInstance().fetch(planning, new SimpleObserver<Planning>() {
                        @Override
                        public void onDone(Planning planning) {
                            planningControllerListener.onPlanningRefreshed();

                            PlanningService.destroyInstance();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("TEST", e.getMessage(), e);
                            planningControllerListener.onPlanningError();

                            PlanningService.destroyInstance();
                        }
                    });
                }
            } else {
                planningControllerListener.onPlanningRefreshed();
            }
        } else {
            planningControllerListener.onPlanningRefreshed();
        }
    }

    @Override
    public void parameters() {
        planningControllerListener.launchSettings();
    }

    /**
     * Logs the user out.
     */
    @Override
    public void disconnect() {
        // Offline there is no server session to close, so the user only confirms, and a null
        // response is handed to the inherited web service handler.
        if (PreferencesHelper.isOffline(planningControllerListener.getContext())) {
            new AlertDialog.Builder(planningControllerListener.getContext()).setTitle(R.string.disconnect_title).setMessage(R.string.disconnect_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onWebServiceResponse(null);
                }
            }).setNegativeButton(android.R.string.cancel, null).create().show();
        } else {
            // Online, the server logout runs on a new thread and its result comes back on the main
            // thread. Only a successful logout leads to the local disconnect through UserService;
            // a failure goes to the inherited error handler.
            LogoutUserRequest request = new LogoutUserRequest();
            request.UserToken = APIHelper.getUserToken(planningControllerListener.getContext());

            ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(planningControllerListener.getContext())).logoutUser(request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<String>() {
                @Override
                public void onDone(String s) {
                    UserService userService = new UserService(getContext(), PlanningController.this);
                    userService.disconnect();
                }

                @Override
                public void onError(Throwable e) {
                    onWebServiceError();
                }
            });
        }
    }

    /**
     * Logs in again with the stored credentials and terminal id, and does nothing in offline mode.
     */
    public void login() {
        if (!PreferencesHelper.isOffline(planningControllerListener.getContext())) {
            final LoginUserRequest request = new LoginUserRequest();
            request.Login = APIHelper.getUserLogin(planningControllerListener.getContext());
            request.Password = APIHelper.getUserPassword(planningControllerListener.getContext());
            request.Terminal = APIHelper.getTerminalId(getContext());

            ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(planningControllerListener.getContext())).loginUser(request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<LoginUserResponse>() {
                @Override
                public void onDone(LoginUserResponse loginUserResponse) {
                    // Stores the new token and profile before refreshing, so the refresh sends the
                    // current token.
                    APIHelper.setUser(planningControllerListener.getContext(), request.Login, request.Password, loginUserResponse.UserToken, loginUserResponse.UserProfile);

                    refresh();
                }

                @Override
                public void onError(Throwable e) {
                    onWebServiceError();
                }
            });
        }
    }

    public void editResource(long resource) {
        planningControllerListener.editResource(resource);
    }

    public void enableTouch() {
        canDetect = true;
    }

    /**
     * Routes touches from each screen. Several pointers go to the scale detector and lock out
     * single gestures. A single pointer reaches the gesture detector only while canDetect is true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed;

        // Once a second finger appears, canDetect stays false until something re-enables it, even
        // after the extra fingers lift.
        if (event.getPointerCount() > 1) {
            canDetect = false;

            consumed = scaleGestureDetector.onTouchEvent(event);
        } else {
            if (canDetect) {
                consumed = gestureDetector.onTouchEvent(event);
            } else {
                consumed = false;
            }
        }

        return consumed;
    }

    /**
     * Re-enables gestures 500 ms later on the main thread, for example after a scale gesture, so
     * trailing single-finger events are not read as taps.
     */
    public void canDetect() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                canDetect = true;
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 500);
    }

    /**
     * Blocks taps, long presses and paging until enableTouch or canDetect() runs.
     */
    public void clearGesture() {
        canDetect = false;
    }

    /**
     * Stores the scroll state reported by the screen's list in the scroll field, so later screens
     * and redraws receive it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scroll = scrollState;
    }

    /**
     * Scroll positions are not tracked; only state changes are.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
