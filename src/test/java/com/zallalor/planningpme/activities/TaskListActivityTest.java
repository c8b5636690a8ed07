/*
 * Robolectric tests for the task list, which is reached the way the app reaches it: the home
 * screen forwards to it because of the saved period, or the week view's search menu opens it. The
 * store helper seeds preferences, list parameters, one state, two resources and three events in
 * the shared session. launch then drives the home screen, and rows lays out the list to read what
 * it shows. Tests that use seed data must call store before launch, because the activity reads the
 * database while it is set up. The sync tests instead sign in against a sample server started by
 * TestSupport and stop it in finally.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.server.ReplacementServer;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.widget.ObservableListView;
import com.zallalor.planningpme.widget.ObservableListViewAdapter;
import com.zallalor.planningpme.widget.TaskListEntry;
import com.zallalor.planningpme.widget.TaskListEntryDate;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Job J14: the task list, opened at launch as the saved period.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    /** 2026-03-10 12:00 UTC. */
    private static final long MARCH_10 = 1773144000000L;
    /**
     * One hour in milliseconds, so DAY is 24 × 3,600,000 = 86,400,000.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /**
     * Set in setUp for every test and used by the helpers both to write seed rows and to read back
     * what the activity or a sync stored.
     */
    private Context context;
    private DaoSession session;
    /**
     * Filled only by store; tests that skip store leave these null.
     */
    private Do pose;
    private Do meeting;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        session = DatabaseProvider.getSession(context);
    }

    /**
     * A signed-in session whose saved period is the list; Alice is selected, Bob is not.
     */
    private void store(int listSeparation) {
        APIHelper.setCustomer(context, "customer", "secret", "http://127.0.0.1:8765/");
        APIHelper.setUser(context, "user", "secret", "token", 8 | 128);
        // Saved period 3 is the one that makes the home screen forward to the task list, which
        // launch asserts.
        PreferencesHelper.putInt(context, "Period", 3);

        Parameter parameter = new Parameter();
        parameter.setListSize(14);
        // Chooses the header grouping: 0 gives a header per day (first test) and 2 gives a header
        // per month (second test).
        parameter.setListSeparation(listSeparation);
        session.getParameterDao().insert(parameter);
        session.getStateDao().insert(new State(0L, "Normal", 0, "000000", "77A4F7"));
        // Only selected resources show: "Bob seul" never appears, and the meeting shared with Bob
        // lists only Alice.
        session.getResourceDao().insert(resource(1L, "Alice", true));
        session.getResourceDao().insert(resource(2L, "Bob", false));

        pose = event("Pose fenêtre", MARCH_10, 1L);
        // The next day, at an earlier time of day: each day runs from midnight.
        meeting = event("Réunion chantier", MARCH_10 + DAY - HOUR / 2, 1L, 2L);
        event("Bob seul", MARCH_10, 2L);
    }

    /**
     * The order equals the key, so Alice sorts first (1) and Bob second (2).
     */
    private Resource resource(long key, String label, boolean selected) {
        Resource resource = new Resource();
        resource.setKey(key);
        resource.setLabel(label);
        resource.setOrder((int) key);
        resource.setSelected(selected);
        return resource;
    }

    /**
     * Each event is one hour long and not all-day. The Do is inserted first because the link rows
     * need the id that insert gives it; when no resource keys are passed, no link rows are
     * written.
     */
    private Do event(String description, long beginning, long... resources) {
        Do dos = new Do();
        dos.setDescription(description);
        dos.setBeginning(new Date(beginning));
        dos.setEnd(new Date(beginning + HOUR));
        dos.setAllDay(false);
        session.getDoDao().insert(dos);
        for (long resource : resources) {
            session.getDoResourceDao().insert(new DoResource(dos.getId(), resource));
        }
        return dos;
    }

    /** Launches the home screen, which forwards to the saved period's view. */
    private ActivityController<TaskListActivity> launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails here, before the list is built, if the saved period did not route to the task
        // list.
        assertEquals(TaskListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TaskListActivity.class, intent).setup();
    }

    /** The texts of the laid-out rows: headers as they read, events as "resources|description". */
    private List<String> rows(TaskListActivity activity) {
        ObservableListView list = activity.findViewById(R.id.scroll);
        // An explicit measure and layout of 480 × 2000 px makes the list create its child views;
        // without it getChildCount is 0. Only the children that fit are read, which is enough for
        // the few rows seeded here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Date headers and event entries are told apart by type; any other child is skipped.
            if (row instanceof TaskListEntryDate) {
                rows.add(((TextView) row).getText().toString());
            } else if (row instanceof TaskListEntry) {
                rows.add(((TextView) row.findViewById(R.id.resources)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.description)).getText());
            }
        }
        return rows;
    }

    private String header(TaskListActivity activity) {
        // The floating header above the list shows the first group's title, which is therefore not
        // counted among the rows.
        return ((TextView) activity.findViewById(R.id.date_main)).getText().toString();
    }

    @Test
    public void showsTheSelectedResourcesEventsUnderTheirDaysAndOpensTheEditor() {
        store(0);
        TaskListActivity activity = launch().get();

        // The first day's header floats above the list; the second one is a row.
        assertEquals(DateFormatter.format(pose.getBeginning(), "EEEE d MMM yyyy"), header(activity));
        List<String> rows = rows(activity);
        // Three rows: pose, the next day's header, then the meeting. The first day's title is in
        // the floating header instead.
        assertEquals(3, rows.size());
        assertEquals("Alice|Pose fenêtre", rows.get(0));
        assertEquals(DateFormatter.format(new Date(MARCH_10 + DAY), "EEEE d MMM yyyy"), rows.get(1));
        assertEquals("Alice|Réunion chantier", rows.get(2));

        ObservableListView list = activity.findViewById(R.id.scroll);
        // Child 0 is a view that rows skips, so pose's entry sits at child 1.
        TaskListEntry entry = (TaskListEntry) list.getChildAt(1);
        // The time text ends with the one-hour span that event() gives pose.
        assertTrue(((TextView) entry.findViewById(R.id.time)).getText().toString().endsWith("12:00 - 13:00"));
        entry.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The default of -1 makes the check fail if the "event" extra is missing.
        assertEquals((long) pose.getId(), editor.getLongExtra("event", -1));
    }

    @Test
    public void monthHeadersNameTheEventsMonth() {
        store(2);
        TaskListActivity activity = launch().get();

        assertEquals(DateFormatter.format(pose.getBeginning(), "MMMM yyyy"), header(activity));
        // Both events fall under one month header, so no header row sits between them.
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void weekHeadersNumberTheWeekAsTheWeekViewDoes() {
        // The offline login path reaches the week view without a signed-in session, so store is
        // not used here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.login_offline).performClick();
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        event("Pose fenêtre", MARCH_10, 1L);
        offline.findViewById(R.id.next_go_planning).performClick();
        // The "date" extra places the week view on the week that holds the event inserted above.
        Intent intent = shadowOf(offline).getNextStartedActivity().putExtra("date", MARCH_10);
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        String title = ((TextView) week.findViewById(R.id.calendar_header).findViewById(R.id.title)).getText().toString();

        week.findViewById(R.id.calendar_menu_search).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_list).performClick();
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, shadowOf(week).getNextStartedActivity()).setup().get();
        // The regex keeps the first digit run before a comma in each title; for example "x 7, y"
        // gives "7". Only these week numbers are compared.
        assertEquals(title.replaceAll("\\D*(\\d+),.*", "$1"), header(list).replaceAll("\\D*(\\d+),.*", "$1"));
    }

    @Test
    public void searchFiltersOnTheDescriptionAndCancelClearsIt() {
        store(0);
        TaskListActivity activity = launch().get();
        EditText search = activity.findViewById(R.id.search);
        View cancel = activity.findViewById(R.id.cancel);

        // Filtering ignores case: "RÉUNION" matches "Réunion chantier", so only the meeting
        // remains, and its day becomes the floating header.
        search.setText("RÉUNION");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(DateFormatter.format(new Date(MARCH_10 + DAY), "EEEE d MMM yyyy"), header(activity));
        assertEquals(1, rows(activity).size());

        search.setText("nothing");
        // When no event matches, the list is hidden as INVISIBLE rather than emptied.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scroll).getVisibility());

        cancel.performClick();
        assertEquals("", search.getText().toString());
        // Once the text is cleared, cancel goes to GONE, not INVISIBLE as the list does.
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll).getVisibility());
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void progressReportedFromAnotherThreadShowsTheDialog() throws Exception {
        store(0);
        TaskListActivity activity = launch().get();
        // A one-slot array lets the lambda hand back an error, since it cannot assign a local
        // variable.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                activity.onPlanningProgress(50);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        // Runs whatever the worker thread posted to the main thread, so the dialog check sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editResourceOpensTheResourceToEdit() {
        store(0);
        Resource alice = session.getResourceDao().load(1L);
        // The colours are saved to Alice's row before launch, so the list and the details screen
        // read the updated row.
        alice.setTextColor("000000");
        alice.setBackColor("FFFFFF");
        session.getResourceDao().update(alice);
        TaskListActivity activity = launch().get();
        // Building the details activity from the intent that was started shows which resource it
        // loaded.
        activity.editResource(1L);
        SettingsDetailsResourceActivity details = Robolectric.buildActivity(SettingsDetailsResourceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Alice", ((EditText) details.findViewById(R.id.resource_edit)).getText().toString());
    }

    @Test
    public void resumeWithANetworkSyncsWithTheServerAndShowsItsEvents() throws Exception {
        // A test beginning behind the licence check: the customer is stored, the user signs in.
        ReplacementServer server = TestSupport.startSample(context);
        try {
            // The sample server's viewer account signs in; the period is set again so launch still
            // forwards to the list.
            TestSupport.signIn(context, "viewer", "viewer");
            PreferencesHelper.putInt(context, "Period", 3);
            ActivityController<TaskListActivity> controller = launch();
            final ObservableListView list = controller.get().findViewById(R.id.scroll);

            // Pause then resume starts the sync; idleUntil waits until the adapter holds items.
            controller.pause().resume();
            TestSupport.idleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());

            Set<Long> keys = new HashSet<>();
            Set<String> descriptions = new HashSet<>();
            ObservableListViewAdapter adapter = (ObservableListViewAdapter) list.getAdapter();
            // Items that are not events, such as day headers, are skipped.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Do) {
                    keys.add(((Do) adapter.getItem(i)).getKey());
                    descriptions.add(((Do) adapter.getItem(i)).getDescription());
                }
            }
            // Each stored event shows once: the distinct keys equal the rows held locally.
            assertEquals(session.getDoDao().count(), keys.size());
            assertTrue(descriptions.contains("Installation - Boulangerie Dupont"));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop();
        }
    }

    /** On resume a task made on the device is created on the server; a refused deletion ends as an error. */
    @Test
    public void resumePushesALocalTaskAndEndsOnARefusedDeletion() throws Exception {
        ReplacementServer server = TestSupport.startSample(context);
        try {
            TestSupport.signIn(context, "viewer", "viewer");
            PreferencesHelper.putInt(context, "Period", 3);
            ActivityController<TaskListActivity> controller = launch();
            Do local = event("Nouvelle tâche", System.currentTimeMillis());
            local.setLabel("Nouvelle tâche");
            // Flag 1 marks the task as made on the device, so the resume below sends it to the
            // server.
            local.setFlag(1);
            local.update();

            controller.pause().resume();
            // The dialog closing marks the end of the sync.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            List<Do> created = session.getDoDao().queryBuilder().where(DoDao.Properties.Description.eq("Nouvelle tâche")).list();
            assertEquals(1, created.size());
            // One row with that description, now carrying a key from the server.
            assertNotNull(created.get(0).getKey());

            Do gone = event("Supprimée ailleurs", System.currentTimeMillis());
            // No event on the server has this key, so its deletion returns false. Flag 2 asks for
            // that deletion.
            gone.setKey(999999L);
            gone.setFlag(2);
            gone.update();
            controller.pause().resume();
            // Nothing is asserted afterwards: the test passes as long as this sync also ends and
            // closes its dialog.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
