/*
 * Hosts the editor for one task, created fresh or loaded from an existing event, depending on the
 * launching intent's date, resource, event and unavailability extras. The first onResume builds
 * the TaskEditorController around the editor widget and picks one of three ways to load it. The
 * widget then calls back through the intent-listener methods to launch a signature capture, file
 * viewer, gallery pick, camera, customer picker or project picker. Each launch stores the widget's
 * response listener in one shared field, which onActivityResult uses to answer, so only the latest
 * request gets a reply. Image results are rewritten as JPEG at the path the listener names before
 * success, error or abort is reported.
 */
package com.zallalor.planningpme.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.TaskEditorControllerListener;
import com.zallalor.planningpme.controller.TaskEditorController;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.widget.TaskEditor;
import com.zallalor.planningpme.widget.interfaces.OnIntentListener;
import com.zallalor.planningpme.widget.interfaces.OnIntentResponseListener;
import com.selbedex.electricsheep.app.AbstractActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import timber.log.Timber;

/**
 * The task editor activity used to create a new task or to edit an existing one.
 */
public class TaskEditorActivity extends AbstractActivity implements
        TaskEditorControllerListener, OnIntentListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which request a result answers, so they must stay distinct.
     */
    private static final int CAPTURE_REQUEST_CODE = 0;
    private static final int PICK_REQUEST_CODE = 1;
    private static final int TAKE_REQUEST_CODE = 2;
    private static final int CUSTOMER_REQUEST_CODE = 3;
    private static final int PROJECT_REQUEST_CODE = 4;

    /**
     * Sent as the activation extra of every signature capture request built in launchSignature.
     */
    private static final String BINARY_CODE = "YOUR_ACTIVATION_CODE";

    /**
     * Extra keys read by the external signature capture activity: activation code, output file
     * name, stroke width and crop flag.
     */
    private static final String keyCode = "biz.binarysolutions.signature.ActivationCode";
    private static final String keyFileName = "biz.binarysolutions.signature.FileName";
    private static final String keyStrokeWidth = "biz.binarysolutions.signature.StrokeWidth";
    private static final String keyCrop = "biz.binarysolutions.signature.Crop";

    /**
     * Null until the first onResume builds it; that null check is what keeps later resumes from
     * reloading the task over the user's edits.
     */
    private TaskEditorController taskEditorController;
    /**
     * The date, resource and event fields hold -1 when the launching intent lacks that extra; an
     * event of -1 means no existing event to load.
     */
    private long date;
    private long resource;
    private long event;
    private boolean unavailability;

    /**
     * Overwritten by every launch method before it starts its activity, so at most one pending
     * request can be answered.
     */
    private OnIntentResponseListener onIntentResponseListener;
    /**
     * Content URI to read an image back from: set by takeFile to the new media row the camera
     * fills, or by a picked result to the chosen image.
     */
    private Uri fileUri;

    /**
     * Called when the activity is launched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_editor);

        // Example: launched from the list with only date and resource, event stays -1 and
        // unavailability false, so onResume calls createEvent(date, resource).
        date = getIntent().getLongExtra("date", -1);
        resource = getIntent().getLongExtra("resource", -1);
        event = getIntent().getLongExtra("event", -1);
        unavailability = getIntent().getBooleanExtra("unavailability", false);

        Timber.d("date: %d", date);
        Timber.d("resource: %d", resource);
        Timber.d("event: %d", event);
        Timber.d("unavailability: %s", unavailability ? "true" : "false");
    }

    /**
     * Called when the activity is restored.
     */
    protected void onResume() {
        super.onResume();

        // Only the first resume of this instance loads the task; returning from a sub activity
        // keeps the existing controller and its state.
        if (taskEditorController == null) {
            // Init the controller.
            taskEditorController = new TaskEditorController(this, ((TaskEditor) findViewById(R.id.editor)));

            ((TaskEditor) findViewById(R.id.editor)).setOnIntentListener(this);

            // Load the requested event.
            if (unavailability) {
                // The unavailability flag is tested first, so it wins even if an event id was also
                // passed.
                taskEditorController.createUnavailability(date);
            } else if (event != -1) {
                taskEditorController.loadEvent(event);
            } else {
                taskEditorController.createEvent(date, resource);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig) {
        super.onConfigurationChanged(pNewConfig);
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Both checks are needed: there may be no focused view, or it may not be attached to a
        // window, and hiding the keyboard needs a window token.
        if (getCurrentFocus() != null && getCurrentFocus()
                .getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public void launchSignature(OnIntentResponseListener listener) {
        // The listener's name doubles as the output file path; the capture branch of
        // onActivityResult reopens that same path.
        onIntentResponseListener = listener;

        // Implicit action, so the capture screen comes from whatever installed app handles it.
        Intent intent = new Intent("biz.binarysolutions.signature.CAPTURE");

        intent.putExtra(keyCode, BINARY_CODE);
        intent.putExtra(keyFileName, onIntentResponseListener.getName());
        intent.putExtra(keyStrokeWidth, 10);
        intent.putExtra(keyCrop, false);

        startActivityForResult(intent, CAPTURE_REQUEST_CODE);
    }

    @Override
    public void launchFile(OnIntentResponseListener listener) {
        // Only startActivity is used here, so no result comes back for this listener.
        onIntentResponseListener = listener;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File f = new File(onIntentResponseListener.getName());

        // The authority must match a FileProvider declared for this app; the content URI lets the
        // viewer read the file without direct file access.
        Uri uri = FileProvider.getUriForFile(
                this,
                "com.zallalor.planningpme.provider",
                f
        );

        // The MIME type is guessed from the extension, for example image/jpeg for a .jpg path; an
        // unknown extension yields null and the intent is sent without a type.
        String mimeType = URLConnection.guessContentTypeFromName(f.getAbsolutePath());
        intent.setDataAndType(uri, mimeType);
        // Without this grant the receiving viewer could not open the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }

    @Override
    public void pickFile(OnIntentResponseListener listener) {
        onIntentResponseListener = listener;

        // The chosen image's URI comes back as the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    @Override
    public void takeFile(OnIntentResponseListener listener) {
        onIntentResponseListener = listener;

        ContentValues values = new ContentValues();
        // The new media row is titled with the listener's name.
        values.put(MediaStore.Images.Media.TITLE, onIntentResponseListener.getName());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The row is inserted before launching, so the camera writes its full-size image to this
        // URI; the result branch reads it back from fileUri, not from the returned intent.
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, TAKE_REQUEST_CODE);
    }

    @Override
    public void selectCustomer(OnIntentResponseListener listener) {
        // Save the response listener for when the activity is done.
        onIntentResponseListener = listener;

        // Launch the customer selection activity.
        Intent intent = new Intent(this, CustomerActivity.class);
        // The chosen customer comes back as the serializable extra "customer".
        startActivityForResult(intent, CUSTOMER_REQUEST_CODE);
    }

    @Override
    public void selectProject(OnIntentResponseListener listener) {
        // Save the response listener for when the activity is done.
        onIntentResponseListener = listener;

        // Launch the project selection activity.
        Intent intent = new Intent(this, ProjectActivity.class);
        // The chosen project comes back as the serializable extra "project".
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    /**
     * Called when a sub activity is done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d( "onActivityResult","requestCode: " + requestCode);
        Log.d( "onActivityResult","resultCode: " + resultCode);

        // A result reaching an editor the system recreated while the sub activity was open finds
        // no field waiting for it (the editor is rebuilt from the task on resume): it is dropped.
        if (onIntentResponseListener == null) {
            return;
        }

        switch (requestCode) {
            case CAPTURE_REQUEST_CODE:
                // On success the signature file is decoded, drawn over a white background so
                // transparent areas turn white in the alpha-free JPEG, and written back over
                // itself at quality 100.
                if (resultCode == RESULT_OK) {
                    Timber.d("File creation success");

                    if (onIntentResponseListener != null) {
                        try {
                            File file = new File(onIntentResponseListener.getName());

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            Bitmap source = BitmapFactory.decodeFile(file.getPath());

                            // A same-sized ARGB copy is filled white first, then the source is
                            // drawn at the origin on top.
                            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

                            Paint paint = new Paint();
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.WHITE);

                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                            canvas.drawBitmap(source, 0, 0, paint);

                            // Try-with-resources closes the stream, which replaces the file's
                            // content with the JPEG.
                            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }

                            // Frees both bitmaps' pixel memory now instead of waiting for
                            // collection.
                            source.recycle();
                            bitmap.recycle();

                        } catch (Exception exception) {
                            Timber.e(exception, exception.getClass().getSimpleName());
                        }

                        onIntentResponseListener.onIntentSuccess();
                    }
                } else {
                    // An error-message extra marks a failed capture and reports an error; without
                    // it the result is treated as a user cancel and reported as an abort.
                    if (data != null && data.hasExtra("biz.binarysolutions.signature.ErrorMessage")) {
                        String message = data.getStringExtra("biz.binarysolutions.signature.ErrorMessage");
                        Timber.e("File creation failed: %s", message);

                        if (onIntentResponseListener != null) {
                            onIntentResponseListener.onIntentError();
                        }
                    } else {
                        if (onIntentResponseListener != null) {
                            onIntentResponseListener.onIntentAbort();
                        }
                    }
                }
                break;
            case PICK_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The picked image's URI replaces fileUri, then control falls through to the
                    // shared loading code; a non-OK pick falls through to that code's abort
                    // branch.
                    fileUri = data.getData();
                }
                // Fall through to load the picked image.
            case TAKE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    // Both streams are closed however the block ends.
                    try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {

                        // If the resolver returns no stream, the listener gets no callback at all.
                        if (inputStream != null) {
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at half width and height, a quarter of the pixels: a 4000 x
                            // 3000 photo becomes 2000 x 1500.
                            options.inSampleSize = 2;

                            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);

                            bufferedInputStream.close();
                            inputStream.close();
                            // Content that does not decode as an image fails as an unreadable one does.
                            if (bitmap == null) {
                                throw new IOException("Not an image: " + fileUri);
                            }

                            // The JPEG at quality 100 replaces whatever is at the listener's path.
                            File file = new File(onIntentResponseListener.getName());
                            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }

                            bitmap.recycle();

                            onIntentResponseListener.onIntentSuccess();
                        }

                    } catch (FileNotFoundException exception) {
                        Timber.e(exception, "FileNotFoundException");
                        onIntentResponseListener.onIntentError();
                    } catch (IOException exception) {
                        Timber.e(exception, "IOException");
                        onIntentResponseListener.onIntentError();
                    }

                } else {
                    onIntentResponseListener.onIntentAbort();
                }
                break;
            case CUSTOMER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The customer is handed to the controller before the listener is told of
                    // success.
                    taskEditorController.putCustomer((Customer) data.getSerializableExtra("customer"));

                    onIntentResponseListener.onIntentSuccess();
                } else {
                    if (onIntentResponseListener != null) {
                        onIntentResponseListener.onIntentAbort();
                    }
                }
                break;
            case PROJECT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The project is handed to the controller before the listener is told of
                    // success.
                    taskEditorController.putProject((Project) data.getSerializableExtra("project"));

                    onIntentResponseListener.onIntentSuccess();
                } else {
                    onIntentResponseListener.onIntentAbort();
                }
                break;
        }
    }
}
