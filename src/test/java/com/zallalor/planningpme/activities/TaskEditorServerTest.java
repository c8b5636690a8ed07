/*
 * Robolectric tests run the task editor against a local ReplacementServer, so saves, deletes,
 * uploads and downloads go over the network instead of staying on the device. setUp starts the
 * sample and signs in, then mirrors in the local database the parameter, resource, states and two
 * data fields that the editor reads. Each test acts on the editor and then waits with
 * TestSupport.idleUntil for the background job to finish the editor or show something. It then
 * checks the rows or the JSON values written back. tearDown stops whichever server the field
 * holds, including one a test restarted.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.server.ReplacementServer;
import com.zallalor.planningpme.tool.FilePath;
import com.zallalor.planningpme.widget.TaskEditorCategory;
import com.zallalor.planningpme.widget.TaskEditorFile;
import com.zallalor.planningpme.widget.TaskEditorLabel;
import com.zallalor.planningpme.widget.TaskEditorSignature;
import com.zallalor.planningpme.widget.TaskEditorText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

/**
 * The task editor's net jobs against the replacement server (sample "demo-fr", user admin), the
 * editor started as the planning starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEditorServerTest {
    /**
     * The start instant of new tasks and of the stored sample event.
     */
    private static final long DATE = 1767258000000L;
    /** An event of the server's sample. */
    private static final long SAMPLE_EVENT = 1001L;

    private ReplacementServer server;
    private Context context;
    private DaoSession session;
    private Resource resource;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // This field is stopped in tearDown, so a test that restarts the server must store the new
        // one here.
        server = TestSupport.startSample(context);
        TestSupport.signIn(context, "admin", "");

        // The part of the sample the editor reads, as a synchronisation stores it.
        session = DatabaseProvider.getSession(context);
        Parameter parameter = new Parameter();
        parameter.setLabelTask("Tâche");
        parameter.setLabelResource("Ressource");
        parameter.setLabelCategory("Catégorie");
        parameter.setCustomer(false);
        parameter.setProject(false);
        session.getParameterDao().insert(parameter);
        resource = new Resource(1L, "Paul Martin", 0, 87, "#000000", "#FFFFFF", true);
        session.getResourceDao().insert(resource);
        // The fourth and fifth arguments are the text and back colours: the edit test reads back
        // 000000 and A5D6A7 for the third state.
        session.getStateDao().insert(new State(1L, "Normal", 1, "FFFFFF", "1E88E5"));
        session.getStateDao().insert(new State(2L, "Urgent", 2, "FFFFFF", "E53935"));
        session.getStateDao().insert(new State(3L, "Terminé", 3, "000000", "A5D6A7"));
        // Keys 11 and 13 give the file and signature widgets, and the helper value reads their
        // results back by these keys.
        session.getDataFieldDao().insert(new DataField(11L, 0, null, null, 50, "Attachment", "Pièce jointe", 0, false, 0, 11, 11, 0, 0));
        session.getDataFieldDao().insert(new DataField(13L, 0, null, null, 50, "Signature", "Signature", 0, false, 0, 13, 13, 0, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createOnTheServerThenInThePlanning() throws Exception {
        TaskEditorActivity editor = open(newTask());
        editor.findViewById(R.id.ok).performClick();
        // The save runs in the background, so the test waits for the editor to finish instead of
        // asserting at once.
        TestSupport.idleUntil(editor::isFinishing);

        List<Do> dos = TestSupport.planning(context, resource);
        assertEquals(1, dos.size());
        // The server hands out a key above its sample event, which shows that the row came back
        // from it.
        assertTrue(dos.get(0).getKey() > SAMPLE_EVENT);
        assertEquals(new Date(DATE), dos.get(0).getBeginning());
    }

    /** J16: the edited event comes back with its new label's description and its new state's colours. */
    @Test
    public void editOnTheServerKeepsTheLocalRow() throws Exception {
        long id = storedSampleEvent();
        TaskEditorActivity editor = open(event(id));
        TestSupport.views(editor.findViewById(R.id.editor), TaskEditorText.class).get(0).setText("Grilles livrées");
        // The label widget opens a dialog, and its text becomes the event's description.
        TestSupport.views(editor.findViewById(R.id.editor), TaskEditorLabel.class).get(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.label)).setText("Dépannage");
        dialog.findViewById(R.id.ok).performClick();
        // Category position 2 is the third state by order, whose colours A5D6A7 on 000000 are
        // checked below; idling lets the selection listener run.
        TestSupport.views(editor.findViewById(R.id.editor), TaskEditorCategory.class).get(0).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(editor::isFinishing);

        List<Do> dos = TestSupport.planning(context, resource);
        assertEquals(1, dos.size());
        assertEquals(id, (long) dos.get(0).getId());
        // Both the local id and the server key are unchanged, so the save updated the row and did
        // not recreate it.
        assertEquals(SAMPLE_EVENT, (long) dos.get(0).getKey());
        assertEquals("Grilles livrées", dos.get(0).getRemark());
        assertEquals("Dépannage", dos.get(0).getDescription());
        assertEquals("A5D6A7", dos.get(0).getBackColor());
        assertEquals("000000", dos.get(0).getTextColor());
    }

    @Test
    public void deleteOnTheServerClosesTheEditor() throws Exception {
        TaskEditorActivity editor = open(event(storedSampleEvent()));
        editor.findViewById(R.id.delete).performClick();
        // The delete job is driven by idleUntil below rather than by an explicit looper idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(editor::isFinishing);
    }

    @Test
    public void fileAttachedUploadedThenDownloadedOpenedAndRemoved() throws Exception {
        TaskEditorActivity editor = open(newTask());
        TaskEditorFile file = pickImage(editor);
        String name = file.getText().toString();
        editor.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(editor::isFinishing);

        // The file field's value is JSON holding the file Name and the server Key, and that Key
        // must differ from -1 after the upload.
        JSONObject stored = new JSONObject(value(TestSupport.planning(context, resource).get(0), 11));
        assertEquals(name, stored.getString("Name"));
        assertNotEquals(-1L, stored.getLong("Key"));

        // Not on the device any more: opening it downloads it first.
        File local = new File(FilePath.fromName(name));
        // The size is kept to check that the download restores a file of the same length.
        long length = local.length();
        assertTrue(local.delete());
        TaskEditorActivity reopened = open(event(TestSupport.planning(context, resource).get(0).getId()));
        TestSupport.views(reopened.findViewById(R.id.editor), TaskEditorFile.class).get(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.current).performClick();
        // Opening the missing current file first downloads it and then starts a view activity; the
        // test waits until that start is recorded.
        TestSupport.idleUntil(() -> shadowOf(reopened).peekNextStartedActivity() != null);

        Intent view = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is offered through the app's content provider authority.
        assertEquals("com.zallalor.planningpme.provider", view.getData().getAuthority());
        assertEquals(length, local.length());

        // Removed: the event is saved without it.
        dialog.findViewById(R.id.delete).performClick();
        reopened.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(reopened::isFinishing);
        assertFalse(new JSONObject(value(TestSupport.planning(context, resource).get(0), 11)).has("Name"));
    }

    @Test
    public void okAgainAfterAFailedUploadSaves() throws Exception {
        TaskEditorActivity editor = open(newTask());
        pickImage(editor);
        AlertDialog fileDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The port is kept so that a new server can come back at the same address the app already
        // uses.
        int port = Uri.parse(server.getUrl()).getPort();
        server.stop();
        editor.findViewById(R.id.ok).performClick();
        // With the server down the upload fails, and a new dialog replaces the file dialog as the
        // latest one while the editor stays open.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != fileDialog);

        // Assigning the field lets tearDown stop this new server.
        server = new ReplacementServer(port);
        server.start();
        editor.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(editor::isFinishing);
        // The retry uploads the file that failed before, and the stored Key proves it.
        assertNotEquals(-1L, new JSONObject(value(TestSupport.planning(context, resource).get(0), 11)).getLong("Key"));
    }

    @Test
    public void signatureCapturedThroughSignatureActivityAndUploaded() throws Exception {
        TaskEditorActivity editor = open(newTask());
        TaskEditorSignature signature = TestSupport.views(editor.findViewById(R.id.editor), TaskEditorSignature.class).get(0);
        signature.performClick();
        // The signature widget starts its capture for a result, and the package manager must
        // resolve that intent to SignatureActivity.
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SignatureActivity.class.getName(),
                context.getPackageManager().resolveActivity(capture, 0).activityInfo.name);

        // The pad is built from a copy of the intent, so the original stays intact to be handed
        // back with the result.
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, new Intent(capture)).setup().get();
        pad.findViewById(R.id.done).performClick();
        assertTrue(pad.isFinishing());
        // The pad's result code and data are fed back to the editor as if the pad had returned.
        shadowOf(editor).receiveResult(capture, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The extra names the file the pad wrote; non-empty content shows the drawing was saved.
        assertTrue(new File(capture.getStringExtra("biz.binarysolutions.signature.FileName")).length() > 0);
        editor.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(editor::isFinishing);

        JSONObject stored = new JSONObject(value(TestSupport.planning(context, resource).get(0), 13));
        // The stored Name matches the widget's text, and the Key proves that the signature was
        // uploaded.
        assertEquals(signature.getText().toString(), stored.getString("Name"));
        assertNotEquals(-1L, stored.getLong("Key"));
    }

    /** Picks a new PNG image into the editor's file field through its dialog; returns the field. */
    private TaskEditorFile pickImage(TaskEditorActivity editor) throws Exception {
        TaskEditorFile file = TestSupport.views(editor.findViewById(R.id.editor), TaskEditorFile.class).get(0);
        file.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The pick button must start a gallery-style ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 × 30 bitmap compressed to PNG gives a real image that the editor can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return file;
    }

    /** The intent of a long press on the planning at DATE on the resource. */
    private Intent newTask() {
        return new Intent(context, TaskEditorActivity.class).putExtra("date", DATE).putExtra("resource", 1L);
    }

    /** The intent of a tap on an event of the planning. */
    private Intent event(long id) {
        return new Intent(context, TaskEditorActivity.class).putExtra("event", id).putExtra("unavailability", false);
    }

    private TaskEditorActivity open(Intent intent) {
        return Robolectric.buildActivity(TaskEditorActivity.class, intent).setup().get();
    }

    /** The sample's event 1001 on the resource, as a synchronisation stores it. */
    private long storedSampleEvent() {
        // The server key is the sample's 1001, so saves and deletes address an event that exists
        // on the server; the span is two hours (7200000 ms).
        Do task = new Do(null, SAMPLE_EVENT, false, new Date(DATE), new Date(DATE + 7200000), "Installation", false,
                "Installation", null, null, 0, "FFFFFF", "1E88E5", false, null, null, null, null, null, 0, null, null, null);
        session.getDoDao().insert(task);
        session.getDoResourceDao().insert(new DoResource(task.getId(), resource.getKey()));
        return task.getId();
    }

    /** The stored value of a data field of the event. */
    private static String value(Do task, long field) {
        // Scans the event's values by field key and falls through to null when that field has no
        // value.
        for (DoDataField doDataField : task.getDoDataFields()) {
            if (doDataField.getKey() == field) {
                return doDataField.getValue();
            }
        }
        return null;
    }
}
