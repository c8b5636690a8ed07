/*
 * Exercises the home screen's forwarding, offline mode and the day, week and month planning views
 * on the local database, with no server. Most tests follow the same path: offline() taps home's
 * offline entry, which seeds the database; event() stores events relative to this week's Monday;
 * and week() opens the week view from the offline screen. Results are read from the activities'
 * views, the started intents, the preferences and, by reflection, the calendar's private fields.
 * Static flags, the time zone and the main looper's clock are shared by all tests. Touch and
 * animation helpers replay what Robolectric does not play itself.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.CalendarEvent;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.tool.DatesHolder;
import com.zallalor.planningpme.widget.CalendarFlipper;
import com.zallalor.planningpme.widget.CalendarHeader;
import com.zallalor.planningpme.widget.CalendarHeaderWeek;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The home screen's forwarding, offline mode and the planning views (day, week, month) started
 * as the app starts them, on the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningViewsTest {

    @Before
    public void setUp() {
        // Each test starts with no cached session and with SAMPLE_PLANNING false and FIRST_START
        // true, since several tests change them.
        TestSupport.reset();
    }

    /** J1: a stored session opens the last period's view; offline mode opens the week view. */
    @Test
    public void homeForwardsWithAStoredSessionAndInOfflineMode() {
        // A stored customer and user make home forward at once. Period 2 selects the month view,
        // and home finishes itself.
        APIHelper.setCustomer(RuntimeEnvironment.getApplication(), "customer", "secret", "http://127.0.0.1:8765/");
        APIHelper.setUser(RuntimeEnvironment.getApplication(), "admin", "pw", "token", 255);
        PreferencesHelper.putInt(RuntimeEnvironment.getApplication(), "Period", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Clears the cached preferences and flags between the two home starts.
        TestSupport.reset();
        // An empty user, so only the Offline flag can make home forward.
        APIHelper.setUser(RuntimeEnvironment.getApplication(), "", "", "", 0);
        PreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "Offline", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), next.getComponent().getClassName());
        // Offline forwarding sets the static sample flag that the planning views read.
        assertTrue(AbstractPlanningActivity.SAMPLE_PLANNING);

        // The stay extra keeps home open even with Offline set, and all three entries are shown.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("stay", true)).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        for (int entry : new int[] {R.id.login_free_sample, R.id.login_customer_account, R.id.login_offline}) {
            assertTrue(home.findViewById(entry).isShown());
        }
    }

    /** J5: offline mode seeds the parameter, 9 resources and 3 states; a tapped row is renamed. */
    @Test
    public void offlineSeedsAndRenames() {
        OfflineActivity offline = offline();
        DaoSession session = DatabaseProvider.getSession(offline);
        assertEquals(9, session.getResourceDao().count());
        assertEquals(3, session.getStateDao().count());
        assertEquals(2, (int) DatabaseProvider.getParameter(offline).getFirstDayOfWeek());

        ListView list = offline.findViewById(R.id.list_resource);
        // populateItems makes the ListView create its children, so getChildAt(1) is not null.
        shadowOf(list).populateItems();
        // Position 1 is the resource of key 2, seeded as Resource 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's view is the EditText itself, filled in with the current label.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Resource 2", input.getText().toString());
        input.setText("Alice");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the rename reach both the DAO and the list's adapter.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alice", session.getResourceDao().load(2L).getLabel());
        assertEquals("Alice", list.getAdapter().getItem(1).toString());
    }

    /** J7: the week view holds the stored events of the shown week for the selected resources. */
    @Test
    public void weekHoldsTheShownWeeksEventsOfTheSelectedResources() throws Exception {
        OfflineActivity offline = offline();
        DaoSession session = DatabaseProvider.getSession(offline);
        Resource third = session.getResourceDao().load(3L);
        // Resource 3 is unselected, so event 4, which is on it, must not be held.
        third.setSelected(false);
        session.getResourceDao().update(third);
        // event(key, days after Monday, hour, resource). Events 1 and 2 fall this week on selected
        // resources; event 3 is next Monday; event 4 is on resource 3.
        Do monday = event(1, 0, 10, 1);
        Do tuesday = event(2, 1, 14, 2);
        event(3, 7, 10, 1);
        event(4, 2, 10, 3);

        WeekActivity week = week(offline);
        com.zallalor.planningpme.widget.Calendar calendar = week.planningController.getCalendar();
        assertEquals(ids(monday, tuesday), held(calendar));
        List<Resource> rows = field(calendar, "resources");
        // 8 rows out of the 9 seeded, resource 3 left out, so index 2 holds Resource 4.
        assertEquals(8, rows.size());
        assertEquals("Resource 4", rows.get(2).getLabel());
        assertTrue(((TextView) week.findViewById(R.id.title)).getText().toString().startsWith("Week "));
        CalendarHeader header = week.findViewById(R.id.calendar_header);
        // The header's last row has one cell per shown day column: 5 here.
        assertEquals(5, ((ViewGroup) header.getChildAt(header.getChildCount() - 1)).getChildCount());
    }

    /** Two events of a resource that start together, with different lengths, are drawn side by side. */
    @Test
    public void eventsSharingAStartAreStacked() throws Exception {
        OfflineActivity offline = offline();
        // Both start Monday at 10:00 on resource 1; the second is then made an hour longer.
        event(1, 0, 10, 1);
        Do longer = event(2, 0, 10, 1);
        longer.setEnd(new Date(longer.getEnd().getTime() + 3600000L));
        DatabaseProvider.getSession(offline).getDoDao().update(longer);
        List<CalendarEvent> drawn = field(week(offline).planningController.getCalendar(), "calendarEvents");
        assertEquals(2, drawn.size());
        // Tops more than half a pixel apart mean the two events are placed in separate lanes, not
        // drawn one over the other.
        assertNotEquals(drawn.get(0).getTop(), drawn.get(1).getTop(), 0.5f);
    }

    /** J7: a day view's dates, cloned for the header and the next screens, keep the day precision. */
    @Test
    public void dayDatesCloneKeepsTheDayPrecision() {
        Parameter parameter = DatabaseProvider.getParameter(offline());
        // Precision 30 with the day planning must survive clone as the derived precision 2, not be
        // recomputed from defaults.
        parameter.setDayPrecision(30);
        DatesHolder day = new DatesHolder();
        day.setPlanning(DatesHolder.PLANNING_DAY);
        day.fromParameter(parameter);
        day.setDate(new Date());
        assertEquals(2, day.clone().getPrecision());
    }

    /** J7: in December, whose last days lie in week 1, the month's week row keeps the dates' order. */
    @Test
    public void monthWeekRowKeepsTheDatesOrderAtTheYearEnd() {
        // Only for the parameter and resources it seeds; the offline screen itself is not used.
        offline();
        AbstractPlanningActivity.SAMPLE_PLANNING = true;
        // The date extra is in epoch milliseconds.
        Intent december = new Intent().putExtra("date", 1765800000000L); // 15 December 2025, 12:00 UTC
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, december).setup().get();
        List<String> weeks = new ArrayList<>();
        for (CalendarHeaderWeek week : TestSupport.views(month.findViewById(R.id.calendar_header), CalendarHeaderWeek.class)) {
            weeks.add(week.getText().toString());
        }
        // Four numbered weeks; the fifth row's label is empty.
        assertEquals(Arrays.asList("Sem. 49", "Sem. 50", "Sem. 51", "Sem. 52", ""), weeks);
    }

    /** J26: with the widest resource column, the week header's date cells are as wide as the grid's. */
    @Test
    public void weekHeaderCellsFollowTheResourceColumnWidth() {
        OfflineActivity offline = offline();
        Parameter parameter = DatabaseProvider.getParameter(offline);
        // The widest resource column, for which the test takes 150 dp off the grid.
        parameter.setResourceSize(3);
        DatabaseProvider.getSession(offline).getParameterDao().update(parameter);
        WeekActivity week = week(offline);
        com.zallalor.planningpme.widget.Calendar calendar = week.planningController.getCalendar();
        CalendarHeader header = week.findViewById(R.id.calendar_header);
        View cell = ((ViewGroup) header.getChildAt(header.getChildCount() - 1)).getChildAt(0);
        // Integer division across the 5 day columns. For example, a calendar 1050 pixels wide with
        // a 150-pixel column gives cells of 180.
        assertEquals((calendar.getWidth() - DimensionHelper.dipToPixel(offline, 150)) / 5, cell.getLayoutParams().width);
    }

    /** J7 outside UTC: events hold UTC wall-clock times, so the week draws them where it does in UTC. */
    @Test
    public void weekDrawsAnEventAtItsUtcHourInAnotherZone() throws Exception {
        OfflineActivity offline = offline();
        event(1, 0, 10, 1);
        // Events are read once in the default zone (UTC under the test runner) before the zone
        // changes.
        List<CalendarEvent> inUtc = field(week(offline).planningController.getCalendar(), "calendarEvents");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        // The finally restores the default zone, which is process-wide, so later tests still run
        // in it.
        try {
            List<CalendarEvent> inParis = field(week(offline).planningController.getCalendar(), "calendarEvents");
            // Same left edge, within half a pixel, in both zones.
            assertEquals(inUtc.get(0).getLeft(), inParis.get(0).getLeft(), 0.5f);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** J7 west of UTC: the week header names the columns' days (from 07:00 UTC) as in UTC. */
    @Test
    public void weekHeaderNamesTheDaysAsInUtcInAnotherZone() {
        OfflineActivity offline = offline();
        Parameter parameter = DatabaseProvider.getParameter(offline);
        // 7 hours after the epoch, so the day begins at 07:00 UTC.
        parameter.setBeginningTime(new Date(7 * 3600000L));
        DatabaseProvider.getSession(offline).getParameterDao().update(parameter);
        List<String> inUtc = dayLabels(week(offline));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            // The labels must match, even though 07:00 UTC falls on the previous evening in Los
            // Angeles.
            assertEquals(inUtc, dayLabels(week(offline)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * J8: the arrows move by a week; a double tap on a column and the search popup open the day
     * view there, then the month view.
     */
    @Test
    public void arrowsMoveByAPeriodAndTheSearchPopupSwitchesTheView() throws Exception {
        OfflineActivity offline = offline();
        Do nextMonday = event(3, 7, 10, 1);
        WeekActivity week = week(offline);
        // Start date of the shown week, used as the reference for every move below.
        long shown = week.getDate().getTime();

        week.findViewById(R.id.next).performClick();
        // Without slide() the flipper never sees the animation end, and the new date is not
        // committed.
        slide(week);
        assertEquals(shown + WEEK, week.getDate().getTime());
        // After the move only next Monday's event is held.
        assertEquals(ids(nextMonday), held(week.planningController.getCalendar()));
        week.findViewById(R.id.previous).performClick();
        slide(week);
        // Next, then back twice, ends one week before the start.
        week.findViewById(R.id.previous).performClick();
        slide(week);
        assertEquals(shown - WEEK, week.getDate().getTime());

        // Lets layout run so the calendar has a width; x is derived from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        com.zallalor.planningpme.widget.Calendar calendar = week.planningController.getCalendar();
        // 5 pixels from the right edge, inside the last day column.
        float x = calendar.getWidth() - 5;
        assertTrue(x > 0);
        long now = SystemClock.uptimeMillis();
        // Down and up pairs: downTime is now+100*(i - i%2), so it is now for i 0 and 1 and now+200
        // for i 2 and 3; event times are now, +100, +200 and +300. That makes two taps 100 ms
        // apart, read as a double tap.
        for (int i = 0; i < 4; i++) {
            ((View) calendar.getParent()).dispatchTouchEvent(MotionEvent.obtain(now + 100 * (i - i % 2), now + 100 * i,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, 5, 0));
        }
        Intent tapped = shadowOf(week).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), tapped.getComponent().getClassName());
        // The date extra is what the calendar maps that x to.
        assertEquals(calendar.getDate(x), tapped.getLongExtra("date", 0));

        week.findViewById(R.id.calendar_menu_search).performClick();
        popup().getContentView().findViewById(R.id.search_day).performClick();
        Intent day = shadowOf(week).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        // The search popup's day entry uses the shown date, one week before the start.
        assertEquals(shown - WEEK, day.getLongExtra("date", 0));
        // The week view finishes only after a delay, so the clock is moved a second ahead first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(week.isFinishing());
        DayActivity dayView = Robolectric.buildActivity(DayActivity.class, day).setup().get();
        // Opening the day view stores Period 0, and the month view stores 2, the value home
        // forwards to the month with.
        assertEquals(0, PreferencesHelper.getInt(offline, "Period", -1));
        dayView.findViewById(R.id.calendar_menu_search).performClick();
        popup().getContentView().findViewById(R.id.search_month).performClick();
        Intent month = shadowOf(dayView).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), month.getComponent().getClassName());
        Robolectric.buildActivity(MonthActivity.class, month).setup();
        assertEquals(2, PreferencesHelper.getInt(offline, "Period", -1));
    }

    /** J8: a slow swipe to the left, in many small moves, shows the next week. */
    @Test
    public void slowSwipeShowsTheNextWeek() {
        WeekActivity week = week(offline());
        long shown = week.getDate().getTime();
        View scroll = (View) week.planningController.getCalendar().getParent();
        long down = SystemClock.uptimeMillis();
        // Ten moves of 20 pixels from x 300 drag 200 pixels to the left with no ACTION_UP, so the
        // move alone must change the week.
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 50, 0));
        for (int i = 1; i <= 10; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 300 - 20 * i, 50, 0));
        }
        assertEquals(shown + WEEK, week.getDate().getTime());
    }

    /** J10: an unchecked resource leaves the view; OK with none checked is refused. */
    @Test
    public void filterHidesAnUncheckedResource() throws Exception {
        OfflineActivity offline = offline();
        Do first = event(1, 0, 10, 1);
        event(2, 0, 12, 2);
        WeekActivity week = week(offline);

        week.findViewById(R.id.calendar_menu_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The all box clears every selection here, since all resources start selected.
        dialog.findViewById(R.id.all).performClick();
        dialog.findViewById(R.id.ok).performClick();
        // OK with no resource checked only shows the toast and leaves the dialog open.
        assertEquals(offline.getString(R.string.resources_dialog_one), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A second click checks them all again before resource 2 is unchecked.
        dialog.findViewById(R.id.all).performClick();
        ListView list = dialog.findViewById(R.id.resources);
        // Position 1 is resource 2; its checkbox is clicked on a freshly built row view.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // OK saves the selection and reloads, holding only event 1 on resource 1.
        assertFalse(DatabaseProvider.getSession(offline).getResourceDao().load(2L).getSelected());
        assertEquals(ids(first), held(week.planningController.getCalendar()));
    }

    /**
     * J11: a long press on a cell and the add popup's entries open the editor; a tap opens the
     * event under it, offline a tap on a resource opens its details.
     */
    @Test
    public void longPressTapsAndAddEntriesStartTheEditor() throws Exception {
        OfflineActivity offline = offline();
        Do monday = event(1, 0, 10, 1);
        WeekActivity week = week(offline);
        com.zallalor.planningpme.widget.Calendar calendar = week.planningController.getCalendar();
        CalendarEvent drawn = PlanningViewsTest.<ArrayList<CalendarEvent>>field(calendar, "calendarEvents").get(0);
        // The centre of the drawn event, so the tap lands on it and opens its editor.
        tap(calendar, (drawn.getLeft() + drawn.getRight()) / 2, (drawn.getTop() + drawn.getBottom()) / 2);
        Intent editor = shadowOf(week).getNextStartedActivity();
        assertEquals((long) monday.getId(), editor.getLongExtra("event", -1));
        // A task, not an unavailability.
        assertFalse(editor.getBooleanExtra("unavailability", true));
        // The top-left corner lies on the first resource's label, which offline opens its details.
        tap(calendar, 5, 5);
        Intent details = shadowOf(week).getNextStartedActivity();
        assertEquals(SettingsDetailsResourceActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Resource 1", ((Resource) details.getSerializableExtra("selectedItem")).getLabel());

        float x = calendar.getWidth() - 5;
        // The first row at the right edge: resource 1 on the last day.
        longPress(calendar, x, 5);
        editor = shadowOf(week).getNextStartedActivity();
        assertEquals(TaskEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1L, editor.getLongExtra("resource", -1));
        assertEquals(calendar.getDate(x), editor.getLongExtra("date", -1));

        // Each add entry opens the editor on the shown date, with the unavailability flag matching
        // the entry; the resource entry opens a new resource's details.
        for (int entry : new int[] {R.id.add_task, R.id.add_unavailability, R.id.add_resource}) {
            week.findViewById(R.id.calendar_menu_add).performClick();
            popup().getContentView().findViewById(entry).performClick();
            editor = shadowOf(week).getNextStartedActivity();
            if (entry == R.id.add_resource) {
                assertEquals(SettingsDetailsResourceActivity.class.getName(), editor.getComponent().getClassName());
                assertFalse(editor.getBooleanExtra("isEdit", true));
            } else {
                assertEquals(TaskEditorActivity.class.getName(), editor.getComponent().getClassName());
                assertEquals(entry == R.id.add_unavailability, editor.getBooleanExtra("unavailability", false));
                assertEquals(week.getDate().getTime(), editor.getLongExtra("date", -1));
            }
        }
    }

    /** A long press on a resource without write access (87) shows resources_writes instead. */
    @Test
    public void longPressWithoutWriteAccessShowsTheDialog() throws Exception {
        OfflineActivity offline = offline();
        Resource first = DatabaseProvider.getSession(offline).getResourceDao().load(1L);
        // Resource 1 gets access 15, which the long press must not treat as writable.
        first.setAccess(15);
        DatabaseProvider.getSession(offline).getResourceDao().update(first);
        WeekActivity week = week(offline);
        longPress(week.planningController.getCalendar(), week.planningController.getCalendar().getWidth() - 5, 5);
        // Nothing starts; the resources_writes alert is shown instead.
        assertNull(shadowOf(week).getNextStartedActivity());
        assertEquals(offline.getString(R.string.resources_writes),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** J12 (offline): disconnect, once confirmed, wipes the data and returns home; so does a lost session. */
    @Test
    public void disconnectWipesAndReturnsHome() throws Exception {
        OfflineActivity offline = offline();
        // With Offline off, the sample flag off and no user signed in, a new week view sends the
        // user home at once.
        PreferencesHelper.putBoolean(offline, "Offline", false);
        AbstractPlanningActivity.SAMPLE_PLANNING = false;
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());

        // Offline is turned back on so week() can open a working view.
        PreferencesHelper.putBoolean(offline, "Offline", true);
        week = week(offline);
        week.findViewById(R.id.calendar_menu_settings).performClick();
        popup().getContentView().findViewById(R.id.disconnect).performClick();
        // Confirms the alert; nothing is wiped before this.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the wipe and the start of home run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, DatabaseProvider.getSession(offline).getResourceDao().count());
        // The wipe also clears the Offline flag.
        assertFalse(PreferencesHelper.isOffline(offline));
        assertEquals(HomeActivity.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());
        assertTrue(week.isFinishing());
    }

    /** J10 after a load that found no selected resource: the filter's OK loads the view. */
    @Test
    public void filterAfterAFailedLoadLoadsTheView() {
        OfflineActivity offline = offline();
        DaoSession session = DatabaseProvider.getSession(offline);
        // Unselecting every resource makes the first load find none, so the flipper gets no
        // screen.
        for (Resource resource : session.getResourceDao().loadAll()) {
            resource.setSelected(false);
            session.getResourceDao().update(resource);
        }
        WeekActivity week = week(offline);
        CalendarFlipper flipper = week.findViewById(R.id.calendar_flipper);
        assertEquals(0, flipper.getChildCount());

        week.findViewById(R.id.calendar_menu_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.resources);
        // Checks the first resource; its OK must load the view that the first load never built.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, flipper.getChildCount());
    }

    /** J12 (offline): a view opened from a notification loads and opens the event's editor, once. */
    @Test
    public void notificationOpensItsEditorOnce() {
        OfflineActivity offline = offline();
        Do monday = event(1, 0, 10, 1);
        offline.findViewById(R.id.next_go_planning).performClick();
        // The offline screen's own intent, with the notification extra holding the event's id.
        Intent intent = shadowOf(offline).getNextStartedActivity().putExtra("notification", (long) monday.getId());
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        Intent editor = shadowOf(week).getNextStartedActivity();
        // -1 when nothing started, so the failure shows the id that was expected.
        assertEquals((long) monday.getId(), editor == null ? -1 : editor.getLongExtra("event", -1));
        // A second editor start would fail here.
        assertNull(shadowOf(week).getNextStartedActivity());
        // The view still loads a single screen.
        assertEquals(1, ((ViewGroup) week.findViewById(R.id.calendar_flipper)).getChildCount());
    }

    /** J12 offline without a network: the settings popup is as high as its two shown rows. */
    @Test
    public void settingsPopupFitsItsRowsOfflineWithoutANetwork() {
        WeekActivity week = week(offline());
        // No active network, as the popup's title requires.
        shadowOf((ConnectivityManager) week.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        week.findViewById(R.id.calendar_menu_settings).performClick();
        View content = popup().getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup's height must equal its content measured without limits.
        assertEquals(content.getMeasuredHeight(), popup().getHeight());
    }

    /** J13: the first back only warns, the second leaves. */
    @Test
    public void secondBackFinishes() {
        WeekActivity week = week(offline());
        week.onBackPressed();
        assertFalse(week.isFinishing());
        // The warning text is the French string the app shows.
        assertEquals("Appuyez une deuxi\u00e8me fois pour quitter", ShadowToast.getTextOfLatestToast());
        week.onBackPressed();
        assertTrue(week.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    private static final long WEEK = 7 * 24 * 3600000L;

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application, whichever activity opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Robolectric's ViewAnimator shadow switches screens without playing the slide animation, whose
     * start and end the flipper listens to: play them as the screen would.
     */
    private static void slide(Activity activity) {
        CalendarFlipper flipper = activity.findViewById(R.id.calendar_flipper);
        // Both calls pass the in animation, which the flipper listens to.
        flipper.onAnimationStart(flipper.getInAnimation());
        flipper.onAnimationEnd(flipper.getInAnimation());
    }

    /** Taps the calendar once and waits until the tap cannot become a double tap. */
    private static void tap(com.zallalor.planningpme.widget.Calendar calendar, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Events go to the calendar's parent, which passes them down as a real touch would.
        View scroll = (View) calendar.getParent();
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down, well inside the tap timeout.
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles past the double tap timeout so the single tap is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** Holds a finger down on the calendar until the long press fires. */
    private static void longPress(com.zallalor.planningpme.widget.Calendar calendar, float x, float y) {
        long down = SystemClock.uptimeMillis();
        ((View) calendar.getParent()).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // No ACTION_UP is sent. Idling 100 ms past the long press timeout lets it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }


    /** Home's offline entry, as the user taps it; returns the offline screen it opens. */
    private OfflineActivity offline() {
        // Each call builds a new home activity; the offline intent it starts is used unchanged.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.login_offline).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
    }

    /** The offline screen's planning button; returns the week view it opens. */
    private WeekActivity week(OfflineActivity offline) {
        offline.findViewById(R.id.next_go_planning).performClick();
        Intent intent = shadowOf(offline).getNextStartedActivity();
        ActivityController<WeekActivity> week = Robolectric.buildActivity(WeekActivity.class, intent).setup();
        // The idles before and after the window focus change run what the view posts on each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        week.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Callers read the calendar's width and events, so the view has to be laid out by now.
        return week.get();
    }

    /**
     * Stores a one-hour event on the given resource, at the hour of the day that lies the given
     * number of days after this week's Monday.
     */
    private Do event(long key, int days, int hour, long resource) {
        Calendar calendar = Calendar.getInstance();
        // Steps back one day at a time, in the default zone, to this week's Monday; on a Monday
        // the loop does not run.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        // days may go past 6; for example, 7 gives next Monday.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // Clears everything below the hour, so the event starts exactly on it.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        DaoSession session = DatabaseProvider.getSession(RuntimeEnvironment.getApplication());
        Do event = new Do();
        event.setKey(key);
        event.setAllDay(false);
        event.setBeginning(calendar.getTime());
        // Ends one hour after it begins.
        event.setEnd(new Date(calendar.getTimeInMillis() + 3600000L));
        event.setDescription("Event " + key);
        event.setBackColor("FFCC00");
        event.setTextColor("000000");
        // Stored before the link, so the link points to the stored row.
        session.getDoDao().insert(event);
        DoResource link = new DoResource();
        link.setDoObject(event);
        link.setResource(session.getResourceDao().load(resource));
        session.getDoResourceDao().insert(link);
        return event;
    }

    private static List<String> dayLabels(WeekActivity week) {
        CalendarHeader header = week.findViewById(R.id.calendar_header);
        // The header's last child is the row of day cells.
        ViewGroup row = (ViewGroup) header.getChildAt(header.getChildCount() - 1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static Set<Long> ids(Do... events) {
        Set<Long> ids = new HashSet<>();
        for (Do event : events) {
            // Uses the database id, not the server key set by setKey.
            ids.add(event.getId());
        }
        return ids;
    }

    /** The ids of the events the calendar holds to draw. */
    private static Set<Long> held(com.zallalor.planningpme.widget.Calendar calendar) throws Exception {
        Set<Long> ids = new HashSet<>();
        // Reads the private calendarEvents list by reflection.
        for (CalendarEvent event : PlanningViewsTest.<ArrayList<CalendarEvent>>field(calendar, "calendarEvents")) {
            ids.add(event.getId());
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Unchecked cast: the caller's type argument must match the field's real type, or a
        // ClassCastException comes later, where the value is used.
        return (T) field.get(object);
    }
}
