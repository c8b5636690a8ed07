/*
 * Robolectric tests drive the task editor the way the planning launches it: a new task from a date
 * and a resource, an existing row by its event id, or an unavailability. Each test seeds the local
 * database through the shared DAO session and builds the activity from an intent. It then acts on
 * widgets found by class under the editor view and reads the stored rows back through
 * TestSupport.planning. The Offline preference set in setUp keeps saves and deletes in the local
 * database with no server involved. Dialogs are driven through ShadowAlertDialog.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.widget.TaskEditorCheckbox;
import com.zallalor.planningpme.widget.TaskEditorFile;
import com.zallalor.planningpme.widget.TaskEditorLocation;
import com.zallalor.planningpme.widget.TaskEditorProject;
import com.zallalor.planningpme.widget.TaskEditorResource;
import com.zallalor.planningpme.widget.TaskEditorText;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The task editor, started as the planning starts it (extras date/resource, event, unavailability).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEditorActivityTest {
    /**
     * The start instant given to every new task; the first test checks that a saved row begins
     * exactly here.
     */
    private static final long DATE = 1767258000000L;

    private Context context;
    private DaoSession session;
    private Resource resource;

    @Before
    public void setUp() {
        // Runs before the session is fetched, so each test starts from whatever state
        // TestSupport.reset leaves.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        session = DatabaseProvider.getSession(context);

        Parameter parameter = new Parameter();
        parameter.setLabelTask("Tâche");
        parameter.setLabelUnavailability("Indisponibilité");
        parameter.setLabelResource("Ressource");
        parameter.setLabelCategory("Catégorie");
        parameter.setCustomer(false);
        parameter.setProject(false);
        // The editor reads this single Parameter row for its labels; the missing-resource toast
        // quotes the resource label.
        session.getParameterDao().insert(parameter);
        resource = new Resource(1L, "Alice", 0, 87, "#000000", "#FFFFFF", true);
        // Key 1 is the resource that newTask passes and the one every planning query below is
        // filtered on.
        session.getResourceDao().insert(resource);
        session.getStateDao().insert(new State(1L, "Normal", 0, "#000000", "#FFFFFF"));
        // With this preference on, OK and delete finish the editor within the click, which is why
        // the tests assert isFinishing right after it.
        PreferencesHelper.putBoolean(context, "Offline", true);
    }

    @Test
    public void createOfflineStoresEachNewTaskWithItsResourceAndFieldsOfEveryType() {
        // Each type from 1 to 13 gets one configurable field whose key equals its type, so a saved
        // task must carry 13 values.
        for (int type = 1; type <= 13; type++) {
            field(type, "F" + type, false);
        }
        for (String ref : new String[]{"A", "B"}) {
            TaskEditorActivity editor = open(newTask());
            // Text widget 0 edits the remark, as the edit test shows, so widget 1 is the type-3
            // field whose value is checked below under key 3.
            TestSupport.views(editor.findViewById(R.id.editor), TaskEditorText.class).get(1).setText(ref);
            editor.findViewById(R.id.ok).performClick();
            assertTrue(editor.isFinishing());
        }

        // Both tasks start at DATE, so either row's beginning matches; the checks on index 1
        // expect that row to be the one saved with "B".
        List<Do> dos = TestSupport.planning(context, resource);
        assertEquals(2, dos.size());
        assertEquals(new Date(DATE), dos.get(0).getBeginning());
        assertEquals(13, dos.get(1).getDoDataFields().size());
        for (DoDataField doDataField : dos.get(1).getDoDataFields()) {
            if (doDataField.getKey() == 3) {
                assertEquals("B", doDataField.getValue());
            }
        }
    }

    @Test
    public void editOfflineKeepsTheRowAndItsResource() {
        long id = storedTask();
        // An event extra opens the stored row instead of creating one, and its id must survive the
        // save.
        TaskEditorActivity editor = open(new Intent(context, TaskEditorActivity.class)
                .putExtra("event", id).putExtra("unavailability", false));
        TestSupport.views(editor.findViewById(R.id.editor), TaskEditorText.class).get(0).setText("changed");
        editor.findViewById(R.id.ok).performClick();

        assertTrue(editor.isFinishing());
        List<Do> dos = TestSupport.planning(context, resource);
        assertEquals(1, dos.size());
        assertEquals(id, (long) dos.get(0).getId());
        assertEquals("changed", dos.get(0).getRemark());
    }

    @Test
    public void deleteOfflineAfterConfirmation() {
        long id = storedTask();
        TaskEditorActivity editor = open(new Intent(context, TaskEditorActivity.class)
                .putExtra("event", id).putExtra("unavailability", false));
        // Delete only asks for confirmation; nothing is removed until confirm presses the positive
        // button.
        editor.findViewById(R.id.delete).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(editor.isFinishing());
        assertNull(session.getDoDao().load(id));
    }

    @Test
    public void unavailabilityNeedsAResourceChosenInTheEditor() {
        TaskEditorActivity editor = open(new Intent(context, TaskEditorActivity.class)
                .putExtra("date", DATE).putExtra("unavailability", true));
        // There is no resource extra and none chosen yet, so OK is refused with a toast built from
        // the resource label, and the editor stays open.
        editor.findViewById(R.id.ok).performClick();
        assertEquals(context.getString(R.string.editor_resource_required, "Ressource"),
                ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        TestSupport.views(editor.findViewById(R.id.editor), TaskEditorResource.class).get(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 0 of the chooser list is the single seeded resource; confirm then applies the
        // choice.
        dialog.getListView().performItemClick(null, 0, 0);
        confirm(dialog);
        editor.findViewById(R.id.ok).performClick();

        assertTrue(editor.isFinishing());
        List<Do> dos = TestSupport.planning(context, resource);
        assertEquals(1, dos.size());
        assertTrue(dos.get(0).getUnavailability());
    }

    @Test
    public void locationCheckInStoresTheLastKnownPositionAtTheLocalTime() {
        // Type 12 produces the TaskEditorLocation widget that is found below by class.
        field(12, "Pointage", false);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        // The shadow manager reports GPS enabled with this last fix, so the check-in can read it
        // without waiting for an update.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        TaskEditorActivity editor = open(newTask());
        TaskEditorLocation field = TestSupport.views(editor.findViewById(R.id.editor), TaskEditorLocation.class).get(0);
        field.performClick();
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        TimeZone zone = TimeZone.getDefault();
        // The zone is switched only around the item click, where the value is built, and restored
        // in finally so later tests keep the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            list.performItemClick(null, 0, 0);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(context.getString(R.string.editor_located), field.getText().toString());
        editor.findViewById(R.id.ok).performClick();

        String value = TestSupport.planning(context, resource).get(0).getDoDataFields().get(0).getValue();
        // The stored value is text holding the coordinates and a Date(n) token, which the regex
        // below reduces to its digits n.
        assertTrue(value, value.contains("\"Latitude\":48.5") && value.contains("\"Longitude\":2.25"));
        long instant = Long.parseLong(value.replaceAll(".*Date\\((\\d+)\\).*", "$1"));
        // Kolkata is 5.5 hours ahead of UTC, so a local wall time written as milliseconds lands
        // 5.5 × 3600000 = 19800000 ms after now; 60000 ms of slack absorbs the test's own running
        // time.
        assertEquals(5.5 * 3600000, instant - System.currentTimeMillis(), 60000);
    }

    @Test
    public void checkboxShowsItsStoredValueOverItsDefault() {
        // Field key 8 has the default "true" while the stored row below says "false"; an unchecked
        // box shows that the stored value wins.
        session.getDataFieldDao().insert(new DataField(8L, 0, null, "true", 50, "F8", "Fait", 0, false, 0, 8, 8, 0, 0));
        long id = storedTask();
        session.getDoDataFieldDao().insert(new DoDataField(null, 8L, "false", id));
        TaskEditorActivity editor = open(new Intent(context, TaskEditorActivity.class)
                .putExtra("event", id).putExtra("unavailability", false));
        assertFalse(TestSupport.views(editor.findViewById(R.id.editor), TaskEditorCheckbox.class).get(0).isChecked());
    }

    @Test
    public void projectClearedInItsDialogHidesItsDetailsButton() {
        // Turning the project option on makes the editor show a project field, and project 8 is
        // seeded so that it can be set.
        Parameter parameter = session.getParameterDao().loadAll().get(0);
        parameter.setProject(true);
        session.getParameterDao().update(parameter);
        session.getProjectDao().insert(new Project(8L, "Chantier"));
        TaskEditorActivity editor = open(newTask());
        TaskEditorProject field = TestSupport.views(editor.findViewById(R.id.editor), TaskEditorProject.class).get(0);
        field.setProject(new Project(8L, "Chantier"));
        // A click at position 0 with no dialog is the clearing click under test; afterwards the
        // widget's second child must be gone.
        field.onClick((DialogInterface) null, 0);
        assertEquals(View.GONE, field.getChildAt(1).getVisibility());
    }

    @Test
    public void pickedContentThatIsNoImageLeavesTheFileFieldAsItWas() throws Exception {
        field(11, "Photo", false);
        TaskEditorActivity editor = open(newTask());
        TaskEditorFile file = TestSupport.views(editor.findViewById(R.id.editor), TaskEditorFile.class).get(0);
        file.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pick).performClick();
        // Invalid image data is no longer allowed, so the shadow BitmapFactory fails to decode the
        // text file and the pick must be ignored.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "no image".getBytes());
        // The reply goes back to the very intent that the pick button started, as a real picker's
        // result would.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("", file.getText().toString());
    }

    @Test
    public void resultReachingARecreatedEditorIsDropped() {
        for (int request = 1; request <= 4; request++) {
            // Passing a Bundle to create makes the activity start as if recreated; request codes 1
            // to 4 must each be received without throwing, which is all the test checks.
            TaskEditorActivity editor = Robolectric.buildActivity(TaskEditorActivity.class, newTask())
                    .create(new Bundle()).start().get();
            editor.onActivityResult(request, Activity.RESULT_OK, new Intent());
        }
    }

    @Test
    public void okRefusesAnEmptyMandatoryField() {
        // A mandatory type-3 field is left empty.
        field(3, "Ref", true);
        TaskEditorActivity editor = open(newTask());
        editor.findViewById(R.id.ok).performClick();

        // The toast quotes the field's label, and no row is written.
        assertEquals(context.getString(R.string.datafield_required, "Ref"), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(TestSupport.planning(context, resource).isEmpty());
    }

    /** The intent of a long press on the planning at DATE on the resource. */
    private Intent newTask() {
        // There is no event extra, so the editor creates a new row.
        return new Intent(context, TaskEditorActivity.class).putExtra("date", DATE).putExtra("resource", 1L);
    }

    private TaskEditorActivity open(Intent intent) {
        // setup runs create, start, resume and visible in turn, so views are laid out and
        // clickable.
        return Robolectric.buildActivity(TaskEditorActivity.class, intent).setup().get();
    }

    /** A configurable field of the events (destination 50). */
    private void field(int type, String label, boolean mandatory) {
        // The key repeats the type, so a test can find a stored value by its type number.
        session.getDataFieldDao().insert(new DataField((long) type, 0, "a\nb", null, 50, "F" + type,
                label, 0, mandatory, 0, type, type, 0, 0));
    }

    /** A task on the resource, stored as a synchronisation stores one. */
    private long storedTask() {
        // This row has server key 5, a one-hour span (3600000 ms) and a null id, so insert assigns
        // the id.
        Do task = new Do(null, 5L, false, new Date(DATE), new Date(DATE + 3600000), null, false,
                "Visite", null, null, 0, null, null, false, null, null, null, null, null, 0, null, null, null);
        session.getDoDao().insert(task);
        // Links the row to the resource by the id that insert has just filled in.
        session.getDoResourceDao().insert(new DoResource(task.getId(), resource.getKey()));
        return task.getId();
    }

    /** Presses OK in the dialog; its click reaches the listener through the main looper. */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
