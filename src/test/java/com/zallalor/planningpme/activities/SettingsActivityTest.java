/*
 * Robolectric tests that walk the offline flow from the home screen to the week view, open the
 * settings menu, drive each settings page through its rows and dialogs, then check both the stored
 * parameter, resource and state rows and what the week view shows when it is resumed. settings()
 * stores the week view's controller in the week field, so weekShown() and weekResources() only
 * work after settings() has run in the same test. Activities are not launched by the runner: each
 * started intent is read with next() and built by hand, and the screen left behind is paused to
 * match a device. Detail screens receive parcelled intents, so they edit copies rather than the
 * list's objects.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.dao.DaoMaster;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.tool.DatesHolder;
import com.zallalor.planningpme.widget.CalendarHeader;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The settings (J24 to J31), opened from the week view's settings popup in offline mode: each page
 * saves on back and the week view, when the user comes back to it, follows what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The Robolectric application, passed to DatabaseProvider and shadowOf by every helper;
     * reassigned before each test.
     */
    private Application app;

    /** The week view the settings were opened from. */
    private ActivityController<WeekActivity> week;

    /**
     * Runs before every test: resets shared test state through TestSupport, then picks up the
     * application the helpers read from.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next intent the activity started and asserts its target class, so two calls in a
     * row see two successive launches; when nothing was started the intent is null and the test
     * fails on getComponent.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Offline mode as the home screen starts it (parameter, 9 resources, 3 states), its week view,
     * then the settings popup's row: the settings menu.
     */
    private SettingsActivity settings() {
        // Offline login needs no server, so the week view can be reached with only the data the
        // offline screen creates.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.login_offline).performClick();
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, next(home, OfflineActivity.class)).setup().get();
        offline.findViewById(R.id.next_go_planning).performClick();
        // Kept in the field so later helpers can resume the same week view and read what it draws
        // after the settings pages have saved.
        week = Robolectric.buildActivity(WeekActivity.class, next(offline, WeekActivity.class)).setup();
        // Advancing the main looper by 100 ms runs delayed posts; the week view then gets window
        // focus and the queue is drained before its menu is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        week.windowFocusChanged(true);
        idle();
        week.get().findViewById(R.id.calendar_menu_settings).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.settings).performClick();
        Intent intent = next(week.get(), SettingsActivity.class);
        // The week view is paused as the settings screen covers it; weekShown and weekResources
        // resume it to see the saved values applied.
        week.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Taps a row of the settings menu and starts the page it asks for. */
    private <T extends Activity> ActivityController<T> open(SettingsActivity settings, int row, Class<T> page) {
        // The row click only starts an intent; building the activity from that intent is what
        // opens the page.
        settings.findViewById(row).performClick();
        return Robolectric.buildActivity(page, next(settings, page)).setup();
    }

    /**
     * Shortcut for tests that need one page: a fresh settings menu is built on each call, so
     * calling it twice runs the whole offline flow twice.
     */
    private <T extends Activity> T open(int row, Class<T> page) {
        return open(settings(), row, page).get();
    }

    /** The parameter row as stored, read past the session's cache. */
    private Parameter stored() {
        // A new DaoMaster session on the same database has an empty identity cache, so the row is
        // read from disk rather than from objects the page may still hold; get(0) fails if the
        // parameter table is empty.
        return new DaoMaster(DatabaseProvider.getSession(app).getDatabase()).newSession().getParameterDao().loadAll().get(0);
    }

    /** The week view as the user finds it again: the dates of its columns. */
    private DatesHolder weekShown() {
        // Leaves the week view resumed; reading the header only after 100 ms of looper time lets
        // the week apply the saved settings first.
        week.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((CalendarHeader) week.get().findViewById(R.id.calendar_header)).cloneDatesHolder();
    }

    /** The resources of the week view's rows, as the user finds it again. */
    private String weekResources() throws Exception {
        week.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        week.pause();
        // The private resources list of the planning widget is read by reflection; the class is
        // written out in full because java.util.Calendar is imported under the same simple name.
        Field field = com.zallalor.planningpme.widget.Calendar.class.getDeclaredField("resources");
        field.setAccessible(true);
        // The week is paused again before reading, so a later resume here or in weekShown goes
        // through the lifecycle again.
        return join((List<?>) field.get(week.get().planningController.getCalendar()));
    }

    /**
     * Comma-joins each item's toString with no leading separator: items "A" and "B" give "A,B", an
     * empty list gives "".
     */
    private static String join(List<?> items) {
        StringBuilder labels = new StringBuilder();
        for (Object item : items) {
            labels.append(labels.length() == 0 ? "" : ",").append(item);
        }
        return labels.toString();
    }

    /** Opens the detail screen the list (or its add button) asked for, as a device hands it over. */
    private static <T extends Activity> T details(ActivityController<?> list, Class<T> page) {
        // The list screen is paused as the detail screen covers it, and its resume in the tests is
        // what makes it reload.
        Intent intent = next(list.get(), page);
        list.pause();
        return Robolectric.buildActivity(page, parcelled(intent)).setup().get();
    }

    /**
     * Clicks by adapter position with no row view and id 0, which is enough to trigger the list's
     * item click listener.
     */
    private static void tapRow(ActivityController<?> list, int position) {
        ListView rows = list.get().findViewById(R.id.list_resource);
        rows.performItemClick(null, position, 0);
    }

    /**
     * Lists the adapter's items in display order; the labels come from each item's toString.
     */
    private static String rows(ActivityController<?> list) {
        ListAdapter adapter = ((ListView) list.get().findViewById(R.id.list_resource)).getAdapter();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getItem(i));
        }
        return join(labels);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Item is the index in the alert dialog's list, counted from 0; idling lets the page update
     * its value text before assertions.
     */
    private static void chooseItem(Activity page, int row, int item) {
        page.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /**
     * Only the hour is set, minutes are always 0, and the positive button must be clicked for the
     * page to take the value.
     */
    private static void chooseHour(Activity page, int row, int hour) {
        page.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The tests read hours in UTC, whatever the default zone is.
     */
    private static Calendar utc(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    /** On a device the intent extras are parcelled: the detail screen gets a copy of the item. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void menuShowsTheVersionFeedbackPlanningAccessAndOfflineRows() {
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.states).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.data).getVisibility());
        assertEquals("1.0", text(settings, R.id.version_value));

        settings.findViewById(R.id.feedback).performClick();
        // Feedback opens the URI held in the uri string resource.
        assertEquals(Uri.parse(settings.getString(R.string.uri)), shadowOf(settings).getNextStartedActivity().getData());
        settings.findViewById(R.id.planning_access).performClick();
        // Planning access asks for confirmation first; only the positive button leads to the home
        // screen with the stay extra set to true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(next(settings, HomeActivity.class).getBooleanExtra("stay", false));
    }

    /** On a device outside UTC: the hours picked are the hours the week draws. */
    @Test
    public void daysAndHoursAreSavedOnBackAndShapeTheWeek() {
        // The default zone is process-wide, so it is restored in finally even when an assertion
        // fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            SettingsDaysHoursActivity page = open(R.id.days_hours, SettingsDaysHoursActivity.class);
            // Before any change the start hour shows 09:00.
            assertEquals("09:00", text(page, R.id.hour_start_value));

            chooseHour(page, R.id.hour_start, 7);
            chooseHour(page, R.id.hour_end, 19);
            chooseItem(page, R.id.day_start, 2);       // Wednesday
            chooseItem(page, R.id.day_weekend, 0);     // Monday hidden too
            assertEquals("19:00", text(page, R.id.hour_end_value));
            // Back is what saves; the page finishes only after the values pass its checks.
            page.onBackPressed();

            assertTrue(page.isFinishing());
            assertEquals(Integer.valueOf(Calendar.WEDNESDAY), stored().getFirstDayOfWeek());
            assertFalse(stored().getMonday());
            List<Date[]> columns = weekShown().getDates();
            // Starting on Wednesday with the hidden days left out, the week runs from Wednesday to
            // the following Tuesday in four columns.
            assertEquals(4, columns.size());
            assertEquals(Calendar.WEDNESDAY, utc(columns.get(0)[0]).get(Calendar.DAY_OF_WEEK));
            assertEquals(Calendar.TUESDAY, utc(columns.get(3)[0]).get(Calendar.DAY_OF_WEEK));
            // With the default zone set to Paris, the hour picked, 7, reads back as 7 in UTC, so
            // the dates carry the picked hour as a UTC wall time; index 0 of a column is its start
            // and index 1 its end.
            assertEquals(7, utc(columns.get(0)[0]).get(Calendar.HOUR_OF_DAY));
            assertEquals(19, utc(columns.get(0)[1]).get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void startAfterEndIsRefusedThenHiddenDaysCanBeShown() {
        SettingsDaysHoursActivity page = open(R.id.days_hours, SettingsDaysHoursActivity.class);

        // An end at 8 is before the 09:00 start, so back is refused with a toast and the page
        // stays open.
        chooseHour(page, R.id.hour_end, 8);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.settings_hour_error), ShadowToast.getTextOfLatestToast());

        chooseHour(page, R.id.hour_end, 17);
        // Index 0 of the visibility choice shows the weekend; it is stored in the
        // checkAvailability flag asserted below.
        chooseItem(page, R.id.day_weekend_visibility, 0);
        assertEquals(page.getString(R.string.settings_day_weekend_visibility_true), text(page, R.id.day_weekend_visibility_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        assertTrue(stored().getCheckAvailability());
        List<Date[]> columns = weekShown().getDates();
        // With the weekend shown all seven days are columns, and the last one ends at the new
        // 17:00 end hour.
        assertEquals(7, columns.size());
        assertEquals(17, utc(columns.get(6)[1]).get(Calendar.HOUR_OF_DAY));
    }

    /** "Par jour" and "Étroite" stay chosen once a planning view has been shown. */
    @Test
    public void viewSizesPrecisionsAndWidthAreSavedOnBack() {
        SettingsActivity settings = settings();
        SettingsViewsActivity page = open(settings, R.id.views, SettingsViewsActivity.class).get();

        // The inline labels give the choice each dialog index stands for; the holder checks below
        // show how each is applied.
        chooseItem(page, R.id.week_size, 4);       // 10
        chooseItem(page, R.id.week_precision, 1);  // 2 hours
        chooseItem(page, R.id.list_separation, 0); // day
        chooseItem(page, R.id.resource_size, 0);   // narrow
        assertEquals(String.format(page.getString(R.string.settings_precision_value_hours), 2), text(page, R.id.week_precision_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        DatesHolder shown = weekShown();
        assertEquals(10, shown.getSize());
        // The week reports a precision of 12 for the two-hour choice, and the narrow width as
        // resource size 0.
        assertEquals(12, shown.getPrecision());
        assertEquals(0, shown.getResourceSize());
        // Reopening the page from the same menu shows the separation read back from storage.
        page = open(settings, R.id.views, SettingsViewsActivity.class).get();
        assertEquals(page.getString(R.string.settings_separation_day), text(page, R.id.list_separation_value));
        page.onBackPressed();
        assertEquals(10, stored().getWeekSize());
        assertEquals(0, stored().getResourceSize());
        assertEquals(0, stored().getListSeparation());

        // The list opened from the week groups by day.
        Do event = new Do(null, null, false, shown.getDates().get(0)[0], shown.getDates().get(0)[1], "Pose", false,
                null, null, null, 0, null, null, false, null, null, null, null, null, 0, null, null, null);
        // The insert assigns the event's key, which the link to resource 1 then uses, so the two
        // inserts must stay in this order.
        DatabaseProvider.getSession(app).getDoDao().insert(event);
        DatabaseProvider.getSession(app).getDoResourceDao().insert(new DoResource(event.getId(), 1L));
        week.get().findViewById(R.id.calendar_menu_search).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.search_list).performClick();
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, next(week.get(), TaskListActivity.class)).setup().get();
        // With day separation the list opened from the week's search popup heads its rows with the
        // event's full date.
        assertEquals(DateFormatter.format(event.getBeginning(), "EEEE d MMM yyyy"), text(list, R.id.date_main));
    }

    @Test
    public void syncWindowAndFrequencyAreSavedOnBack() {
        SettingsActivity settings = settings();
        // Turning the Offline preference off and rebuilding the menu makes the data row visible,
        // which offline mode hides.
        PreferencesHelper.putBoolean(app, "Offline", false);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.data).getVisibility());
        SettingsDataActivity page = open(settings, R.id.data, SettingsDataActivity.class).get();

        chooseItem(page, R.id.synchronize, 2);
        chooseItem(page, R.id.new_data, 1);
        // The value text shows the label at the chosen index of the values array.
        assertEquals(page.getResources().getStringArray(R.array.settings_synchronize_values)[2], text(page, R.id.synchronize_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        Parameter parameter = stored();
        assertEquals(2, parameter.getSynchronize());
        // What the next download sends, and the minutes SynchronizeService waits.
        assertEquals("3_M", DatabaseProvider.getPlanning(app).getFrom());
        // The stored newData value is an index into the short values array; index 1 is the one
        // that reads "15".
        assertEquals("15", page.getResources().getStringArray(R.array.settings_new_data_values_short)[parameter.getNewData()]);
    }

    /** Without a stored parameter the pages close instead of offering rows they cannot fill. */
    @Test
    public void pagesCloseWhenTheParameterCannotBeLoaded() {
        SettingsActivity settings = settings();
        // The parameter is deleted through the app's own session, the one the pages read.
        DatabaseProvider.getSession(app).getParameterDao().deleteAll();
        assertTrue(open(settings, R.id.days_hours, SettingsDaysHoursActivity.class).get().isFinishing());
        assertTrue(open(settings, R.id.views, SettingsViewsActivity.class).get().isFinishing());
        // The data page is built directly because offline mode hides its row in the menu.
        assertTrue(Robolectric.buildActivity(SettingsDataActivity.class).setup().get().isFinishing());
    }

    @Test
    public void performancesShowTheStoredFigures() {
        SettingsActivity settings = settings();
        // The three figures of the Performance row are shown as download, save and display.
        DatabaseProvider.getSession(app).getPerformanceDao().insert(new Performance(null, 3, 1, 42));
        SettingsPerformancesActivity page = open(settings, R.id.performances, SettingsPerformancesActivity.class).get();

        assertEquals(DatabaseProvider.getParameter(app).getLabelResource(), text(page, R.id.resources_label));
        // Both counts are 9, the number of resources the offline mode creates.
        assertEquals(String.format(page.getString(R.string.settings_performances_value), 9L, 9), text(page, R.id.resources_value));
        assertEquals("3", text(page, R.id.download_value));
        assertEquals("1", text(page, R.id.save_value));
        assertEquals("42", text(page, R.id.display_value));
        // The size shown is the database file length read here, formatted with the same string
        // resource.
        long size = new File(DatabaseProvider.getSession(app).getDatabase().getPath()).length();
        assertTrue(size > 0);
        assertEquals(String.format(page.getString(R.string.settings_performances_database_value), size), text(page, R.id.size_value));
    }

    @Test
    public void resourcesAreReorderedAddedEditedAndDeleted() throws Exception {
        ActivityController<SettingsResourcesActivity> list = open(settings(), R.id.resources, SettingsResourcesActivity.class);
        DragSortListView sortable = list.get().findViewById(R.id.list_resource);
        // Moving the first row to position 2 gives Resource 2, Resource 3, Resource 1; the week
        // view shows it at once, so the drag saves without going back.
        sortable.moveItem(0, 2);
        assertTrue(weekResources().startsWith("Resource 2,Resource 3,Resource 1,Resource 4"));

        list.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsResourceActivity added = details(list, SettingsDetailsResourceActivity.class);
        ((TextView) added.findViewById(R.id.resource_edit)).setText("Resource 10");
        added.findViewById(R.id.resource_add).performClick();
        assertTrue(added.isFinishing());
        // Resuming the list reloads it with the added resource.
        list.resume();

        // After the drag, row 0 is Resource 2, which is renamed; row 1 is then Resource 3, which
        // is deleted.
        tapRow(list, 0);
        SettingsDetailsResourceActivity edited = details(list, SettingsDetailsResourceActivity.class);
        ((TextView) edited.findViewById(R.id.resource_edit)).setText("Renamed");
        edited.findViewById(R.id.resource_add).performClick();
        list.resume();

        tapRow(list, 1);
        SettingsDetailsResourceActivity deleted = details(list, SettingsDetailsResourceActivity.class);
        deleted.findViewById(R.id.resource_delete).performClick();
        // The delete only happens once the confirmation's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(deleted.isFinishing());
        list.resume();
        // Resource 10 is added at the end, and the list and the week rows agree on the order.
        String expected = "Renamed,Resource 1,Resource 4,Resource 5,Resource 6,Resource 7,Resource 8,Resource 9,Resource 10";
        assertEquals(expected, rows(list));
        assertEquals(expected, weekResources());

        // A later drag saves the list as it now is.
        sortable.moveItem(8, 0);
        // Moving the last of the nine rows to the top puts Resource 10 first, and the stored
        // orders are renumbered 1 to 9 with no gap left by the deleted resource.
        List<Resource> stored = DatabaseProvider.getSession(app).getResourceDao().queryBuilder().orderAsc(ResourceDao.Properties.Order).list();
        assertEquals("Resource 10,Renamed,Resource 1", join(stored.subList(0, 3)));
        for (int i = 0; i < stored.size(); i++) {
            assertEquals(Integer.valueOf(i + 1), stored.get(i).getOrder());
        }
    }

    @Test
    public void statesAreReorderedAddedAndDeleted() {
        ActivityController<SettingsStatesActivity> list = open(settings(), R.id.states, SettingsStatesActivity.class);
        ((DragSortListView) list.get().findViewById(R.id.list_resource)).moveItem(2, 0);
        // Moving the third row to the top gives state 3 order 1 and pushes state 2 to order 3.
        assertEquals(Integer.valueOf(1), DatabaseProvider.getSession(app).getStateDao().load(3L).getOrder());
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getStateDao().load(2L).getOrder());
        // Back on the list, it shows the stored order.
        list.pause().resume();
        // Pausing and resuming the list reloads it in the stored order.
        assertEquals("Important,Faible,Normal", rows(list));

        list.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsStateActivity added = details(list, SettingsDetailsStateActivity.class);
        ((TextView) added.findViewById(R.id.resource_edit)).setText("Urgent");
        added.findViewById(R.id.resource_add).performClick();
        list.resume();
        // The new state takes key 4 and the order after the last one.
        assertEquals(Integer.valueOf(4), DatabaseProvider.getSession(app).getStateDao().load(4L).getOrder());

        // Row 2 is the state at order 3, state 2, which is deleted.
        tapRow(list, 2);
        SettingsDetailsStateActivity deleted = details(list, SettingsDetailsStateActivity.class);
        deleted.findViewById(R.id.resource_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        list.resume();
        assertEquals(3, rows(list).split(",").length);
        assertTrue(rows(list).endsWith(",Urgent"));
        // Deleting closes the gap, so Urgent moves from order 4 to 3, while resource orders are
        // left as they were.
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getStateDao().load(4L).getOrder());
        // The resources keep their orders.
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getResourceDao().load(3L).getOrder());

        // A later drag saves the list as it now is.
        ((DragSortListView) list.get().findViewById(R.id.list_resource)).moveItem(2, 0);
        assertEquals(3, DatabaseProvider.getSession(app).getStateDao().count());
        // Dragging Urgent from the last of the three rows to the top gives it order 1 without
        // adding or losing a state.
        assertEquals(Integer.valueOf(1), DatabaseProvider.getSession(app).getStateDao().load(4L).getOrder());
    }

    /** Once every resource and every state is deleted, the first new one is added with key and order 1. */
    @Test
    public void firstResourceAndStateAreAddedToEmptyTables() {
        SettingsActivity settings = settings();
        // Both lists are opened before the tables are emptied, so their add buttons work against
        // empty tables.
        ActivityController<SettingsResourcesActivity> resources = open(settings, R.id.resources, SettingsResourcesActivity.class);
        ActivityController<SettingsStatesActivity> states = open(settings, R.id.states, SettingsStatesActivity.class);
        DatabaseProvider.getSession(app).getResourceDao().deleteAll();
        DatabaseProvider.getSession(app).getStateDao().deleteAll();

        resources.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsResourceActivity resource = details(resources, SettingsDetailsResourceActivity.class);
        ((TextView) resource.findViewById(R.id.resource_edit)).setText("Resource 1");
        resource.findViewById(R.id.resource_add).performClick();
        states.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsStateActivity state = details(states, SettingsDetailsStateActivity.class);
        ((TextView) state.findViewById(R.id.resource_edit)).setText("Urgent");
        state.findViewById(R.id.resource_add).performClick();

        // Keys and orders both start again at 1 once the table is empty.
        Resource storedResource = DatabaseProvider.getSession(app).getResourceDao().load(1L);
        assertEquals("Resource 1", storedResource.getLabel());
        assertEquals(Integer.valueOf(1), storedResource.getOrder());
        State storedState = DatabaseProvider.getSession(app).getStateDao().load(1L);
        assertEquals("Urgent", storedState.getLabel());
        assertEquals(Integer.valueOf(1), storedState.getOrder());
    }

    @Test
    public void colourPickerReturnsTheChosenColourToTheDetailScreen() {
        ActivityController<SettingsStatesActivity> list = open(settings(), R.id.states, SettingsStatesActivity.class);
        // Row 1 is edited; after the save it must still sit between other rows, which the contains
        // check below relies on.
        tapRow(list, 1);
        Intent edit = next(list.get(), SettingsDetailsStateActivity.class);
        ActivityController<SettingsDetailsStateActivity> screen =
                Robolectric.buildActivity(SettingsDetailsStateActivity.class, parcelled(edit)).setup();
        SettingsDetailsStateActivity details = screen.get();

        details.findViewById(R.id.resource_color_background).performClick();
        // The detail screen passes its current background colour, without a leading hash, as the
        // picker's default.
        Intent pick = next(details, ColorPickerActivity.class);
        screen.pause();
        assertEquals("77A4F7", pick.getStringExtra("defaultColor"));
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
        idle();
        // Idling first lets the picker lay out, so the value bar has a width and height to aim the
        // touch at.
        View valueBar = picker.findViewById(R.id.valuebar);
        long now = SystemClock.uptimeMillis();
        float x = valueBar.getWidth() * 0.7f;
        float y = valueBar.getHeight() / 2f;
        // A press and release at 70% of the bar's width moves the value away from the default, so
        // the result differs from #77A4F7.
        valueBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        valueBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        picker.findViewById(R.id.change_color_button).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        String colour = result.getStringExtra("colorPicker");
        // The picker returns an uppercase hash-prefixed RGB string.
        assertTrue(colour, colour.matches("#[0-9A-F]{6}"));
        assertNotEquals("#77A4F7", colour);
        // The result is delivered while the detail screen is paused, and resuming it shows the
        // colour on the background box.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, result);
        screen.resume();
        assertEquals(Color.parseColor(colour),
                ((ColorDrawable) details.findViewById(R.id.resource_color_background_box).getBackground()).getColor());

        ((TextView) details.findViewById(R.id.resource_edit)).setText("Urgent");
        details.findViewById(R.id.resource_add).performClick();
        list.resume();
        assertTrue(rows(list).contains(",Urgent,"));
        // The colour is stored without its leading hash on state 2, the state that was tapped.
        assertEquals(colour.substring(1), DatabaseProvider.getSession(app).getStateDao().load(2L).getBackColor());
    }
}
